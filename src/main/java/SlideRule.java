/*
 * Simulates a slide rule in Swing, as an applet or inside a frame: a top grid shows a product or
 * quotient problem, the correct answer, the typed answer and its percentage error, and a lower
 * panel paints a straight or circular rule with logarithmic scales. The static param0 picks the
 * variant: 0 basic, 1 with folded CF/DF scales, 2 circular, 3 with an extra scale chosen from a
 * combo box. Mouse listeners only update shared fields such as slideOff, slideAng, xc and
 * clickMode and then repaint; painting reads them and also recomputes the geometry fields (x1, x2,
 * pad, span) that dragging and setEx depend on.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class SlideRule extends JApplet {
	// (JFrameモードでのバージョン表示用文字列)
	static String version = "[Ver 1.2]";

	// (1/0=アプレット動作/JFrameスタンドアロンアプリケーション動作)
	static int appletMode = 1;
	// (0=基本/1=CF・DF尺付き/2=円形スライドルール/3=付加尺付き)
	static int param0 = 0;

	SlideRule self = this;

	/**
	 * Stays 0 until the first straight-rule paint, which places slide and cursor from n1 and n2
	 * once; the circular path never sets it.
	 */
	int startFlag = 0;

	/**
	 * Operands of the current problem; the start values give 12.3 x 34.5 = 424.35.
	 */
	double n1 = 12.3, n2 = 34.5, result = n1 * n2;
	/**
	 * yourAns holds the last value parsed from the answer field; errPct is its signed error
	 * against result, in percent.
	 */
	double n1y = 1, n2y = 1, yourAns = 1, errPct = 0;
	String[] opSymbols = { "x", "÷" };
	/**
	 * Index into opSymbols: 0 means A x B, 1 means A ÷ B.
	 */
	int op = 0;

	JPanel topPanel = new JPanel();
	JLabel labN1 = new JLabel("数値 A", SwingConstants.CENTER),
			labN1v = new JLabel("" + n1, SwingConstants.CENTER);
	JLabel labN2 = new JLabel("数値 B", SwingConstants.CENTER),
			labN2v = new JLabel("" + n2, SwingConstants.CENTER);
	JLabel labOp = new JLabel("演算の種類", SwingConstants.CENTER),
			labOpv = new JLabel("A x B", SwingConstants.CENTER);
	JLabel labNa = new JLabel("正　解", SwingConstants.CENTER),
			labNav = new JLabel("0", SwingConstants.CENTER);
	JLabel labYa = new JLabel("Your ans.", SwingConstants.CENTER);
	JTextField tfYav = new JTextField("" + yourAns);
	JLabel labEr = new JLabel("誤差 (%)", SwingConstants.CENTER),
			labErv = new JLabel("" + errPct, SwingConstants.CENTER);
	JButton btnQ = new JButton("出　題"),
			btnA = new JButton("答え合わせ"),
			btnR = new JButton("滑尺中央に");
	/**
	 * Only added to the panel when param0 is 3; while it is checked, choosing a scale loads a
	 * worked example in setEx.
	 */
	JCheckBox chkEx = new JCheckBox("計算例表示", true);
	/**
	 * Only shown, and then pre-checked, when param0 is 1; otherwise it stays unchecked, so paint1
	 * skips the CF/DF pair.
	 */
	JCheckBox chkF = new JCheckBox("CF/DF表示", false);
	/**
	 * The order is load-bearing: the selected index is the switch key in paintScaleS1 and setEx,
	 * and paintScaleS1 drops each item's last character to get the drawn label. The last item hits
	 * the default branches and draws nothing.
	 */
	Object[] scaleItems = { "A尺", "B尺", "K尺", "DI尺", "L尺",
			"LL1尺", "LL2尺", "LL3尺", "SI尺", "TI1尺", "TI2尺", "CF尺", "DF尺", "付加尺なし" };
	JComboBox cbScale = new JComboBox(scaleItems);
	JPanel scalePanel = new JPanel();

	// 描画域の幅(w)/高さ(h)/半径(r)、マージン開始位置(dx,dy)
	int w, h, r, dx, dy;
	// 尺の範囲開始/終了位置、尺端の余白(pad)、目盛の長さ(span)
	int x1, y1, x2, y2, pad, span;

	// カーソル制御用
	int clickMode = 0;
	/**
	 * Last press or drag position; mouseDragged moves the slide by the difference from here.
	 */
	int xpos = 0, ypos = 0;
	/**
	 * Angle in degrees of the last press or drag around the panel centre, measured with screen y
	 * pointing down.
	 */
	double angPos = 0.0;
	int xc = 0, yc = 0;
	/**
	 * Cursor angle in degrees, measured with y pointing up, recomputed on each circular paint.
	 */
	double angC = 0.0;

	/**
	 * Horizontal pixel shift of the slide; dragging keeps it within one rule length either way.
	 */
	int slideOff = 0;
	/**
	 * Accumulated rotation of the circular slide in degrees; it is never wrapped to 360.
	 */
	double slideAng = 0.0;

	Random rand = new Random();
	Color colBtn = new Color(0xAAFFAA);
	DecimalFormat df3 = new DecimalFormat("0.000");
	Border border1 = BorderFactory.createLineBorder(Color.GREEN, 1);
	Border border2 = BorderFactory.createLineBorder(Color.ORANGE, 1);

	// メインパネルのインスタンス生成&JFrame追加&表示
	public static void main(String[] args) {
		// Mode 0 makes init skip the applet parameter; the variant then comes from the first
		// command-line argument, and a non-integer there throws NumberFormatException.
		appletMode = 0;		// JApplet/JFrame兼用のmain()
		if (args.length > 0)
			param0 = Integer.parseInt(args[0]);
		JFrame frame = new JFrame("SlideRule  : 計算尺 " + version);
		// This constructor calls init itself, since no applet container will do so.
		frame.getContentPane().add(new SlideRule("Win"));
		frame.setSize(700, 450);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public SlideRule() { }	// JApplet動作時の起動用
	public SlideRule(String s) { init(); }	// JFrame動作時の起動用

	// JApplet/JFrame共、動作モードで場合分け・GUI構築
	public void init() {
		// getParameter returns null when param0 is absent, and Integer.parseInt then throws
		// NumberFormatException.
		if (appletMode == 1)	// JAppletの場合、パラメータはアプレットのパラメータから取得
			param0 = Integer.parseInt(getParameter("param0"));

		Container container = getContentPane();
		container.setLayout(new BorderLayout());

		// 上部のコントロールパネルを作成してcontainerに配置
		topPanel.setLayout(new GridLayout(3, 6));
		topPanel.add(labN1);
		setBF2(labN1);
		topPanel.add(labN2);
		setBF2(labN2);
		topPanel.add(labOp);
		setBF2(labOp);
		topPanel.add(labNa);
		setBF2(labNa);
		topPanel.add(labYa);
		setBF2(labYa);
		topPanel.add(labEr);
		setBF2(labEr);
		topPanel.add(labN1v);
		setBF2(labN1v);
		topPanel.add(labN2v);
		setBF2(labN2v);
		topPanel.add(labOpv);
		setBF2(labOpv);
		topPanel.add(labNav);
		setBF2(labNav);
		topPanel.add(tfYav);
		tfYav.setHorizontalAlignment(SwingConstants.CENTER);
		topPanel.add(labErv);
		setBF2(labErv);
		topPanel.add(btnQ);
		btnQ.setBackground(colBtn);
		topPanel.add(btnA);
		btnA.setBackground(colBtn);
		topPanel.add(btnR);
		btnR.setBackground(colBtn);
		topPanel.add(new JButton());
		if (param0 == 3)			// param0=3の場合のみ計算例表示チェックボックスを表示
			topPanel.add(chkEx);
		else	// param0=3以外は空ボタン
			topPanel.add(new JButton());

		// param0=1は通常尺＋CF/DF尺版を表示、param0=3はLL1尺などの付加尺を表示
		if (param0 == 1) {
			topPanel.add(chkF);
			chkF.setSelected(true);
		} else if (param0 == 3)
			topPanel.add(cbScale);
		else	// それ以外は空ボタン
			topPanel.add(new JButton());
		container.add(topPanel, BorderLayout.NORTH);
		topPanel.setBorder(border2);

		// 中央のスライドルールを描画
		scalePanel = new JPanel() {
			public void paint(Graphics g) {
				super.paint(g);
				w = getWidth();
				h = getHeight();
				paint1(g);
			}
		};
		container.add(scalePanel);
		scalePanel.setBorder(border2);
		
		// ボタン操作時の処理
		ActionListener alistener = new ActionListener() {
			// The CF/DF checkbox also lands here; no branch matches it, but the trailing repaint
			// redraws with its new state.
			public void actionPerformed(ActionEvent ae) {
				Object source = ae.getSource();
				if (source == btnQ)
					makeQ();
				if (source == btnA)
					dispA();
				if (source == btnR) {
					// Resets both the straight slide offset and the circular rotation, whichever
					// variant is shown.
					slideOff = 0;
					slideAng = 0;
				}
				repaint();
			}
		};
		btnQ.addActionListener(alistener);
		btnA.addActionListener(alistener);
		btnR.addActionListener(alistener);
		chkF.addActionListener(alistener);

		// param0=3の場合のComboBox操作時の処理
		ItemListener ilistener = new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// Changing the selection fires a DESELECTED event for the old item and a SELECTED
				// event for the new one; returning early runs setEx once per change.
				if (ie.getStateChange() == ItemEvent.DESELECTED)
					return;
				setEx();
				repaint();
			}
		};
		cbScale.addItemListener(ilistener);

		scalePanel.addMouseListener(new MouseAdapter() {
			// カーソルを固定/移動切り替え
			public void mouseClicked(MouseEvent me) {
				// Each click toggles between 0, where the cursor follows the mouse, and 1, where
				// it stays put.
				clickMode = 1 - clickMode;
				xpos = me.getX();   // クリック位置の保存
				ypos = me.getY();
				if (param0 == 2)
					angPos = Math.atan2(ypos - h / 2,
							xpos - w / 2) * 180 / Math.PI;	// 度単位に
				repaint();
			}

			// ドラッグ開始位置の保存
			public void mousePressed(MouseEvent me) {
				xpos = me.getX();
				ypos = me.getY();
				if (param0 == 2)		// param0=2時は中心からの位置を角度化
					angPos = Math.atan2(ypos - h / 2,
							xpos - w / 2) * 180 / Math.PI;	// 度単位に
				repaint();
			}
		});

		// 滑尺スライド＝ドラッグ
		// → 前回からのマウス座標の変化分を積算し、滑尺オフセットに加算
		scalePanel.addMouseMotionListener(new MouseMotionListener() {
			// カーソルがマウスに追従（固定時は何もしない）
			public void mouseMoved(MouseEvent me) {
				if (clickMode == 1)
					return;
				xc = me.getX();
				yc = me.getY();
				repaint();
			}

			// ドラッグ＝クリックっぱなしで移動時の処理
			// param0=2は滑尺部分の回転ドラッグで滑尺を回転
			// それ以外では滑尺上で、マウスの水平移動分だけ滑尺を移動
			public void mouseDragged(MouseEvent me) {
				int nx = me.getX();
				int ny = me.getY();
				// The hit test takes the slide's current horizontal extent and the middle strip
				// between y1 + dy and y2 - dy. A move that would push the offset past x2 - x1 is
				// dropped rather than clamped; for example, with w = 700 that limit is 584 - 116 =
				// 468 pixels.
				if (param0 != 2) {
					if ((nx > x1 + slideOff) && (nx < x2 + slideOff)
							&& (ny > y1 + dy) && (ny < y2 - dy)) {
						int off = slideOff + (nx - xpos);
						if (Math.abs(off) <= x2 - x1)
							slideOff = off;
					}
				} else {
					// 中心からマウス位置までの距離dist
					double dist = Math.sqrt((nx - w / 2) * (nx - w / 2) +
							(ny - h / 2) * (ny - h / 2));
					// 滑尺部分＝中心からr/3～r*2/3の範囲のみ有効
					if ((dist < r * 2 / 3) && (dist > r / 3)) {
						double ang = Math.atan2(ny - h / 2,
								nx - w / 2) * 180 / Math.PI;	// 度単位に
						// Unwraps the atan2 jump at ±180: from angPos 170 to -175 the raw step is
						// -345, so ang becomes 185 and the slide turns by 15. Positive steps are
						// clockwise on screen, matching how paintScaleC applies slideAng.
						if (ang - angPos < -180)
							ang += 360;		// ±180度付近の連続的対応
						if (ang - angPos > 180)
							ang -= 360;
						slideAng += ang - angPos;	// 角度の相対値を累積
						angPos = ang;
					}
				}
				// Updated even when the drag was ignored, so the next delta starts from the
				// current point.
				xpos = nx;
				ypos = ny;
				repaint();
			}
		});
		repaint();
	}

	// 答え表示(=積または商)
	public void dispA() {
		// The answer is recomputed from n1, n2 and op rather than taken from any label.
		if (op == 0)
			result = n1 * n2;
		else
			result = n1 / n2;
		// Unparsable or empty text leaves yourAns at its previous value, because the exception is
		// swallowed.
		try {	// 回答入力欄のテキストから値取得
			yourAns = Double.parseDouble(tfYav.getText());
		} catch (Exception e) {}
		// 誤差率算出と表示
		if (result != 0)
			errPct = (yourAns - result) / result * 100;
		else
			errPct = 0;
		labNav.setText(df3.format(result));
		labErv.setText(df3.format(errPct));
	}

	// 計算問題作成
	public void makeQ() {
		// nextInt(100000) / 1000.0 yields 0.000 to 99.999 in steps of 0.001.
		int bound = 100000;
		// Reseeding from the clock in milliseconds means two clicks within the same millisecond
		// produce the same problem.
		rand.setSeed((new Date()).getTime());
		n1 = rand.nextInt(bound) / 1000.0;
		n2 = rand.nextInt(bound) / 1000.0;
		op = rand.nextInt(2);
		// Swaps in a fixed divisor so a quotient problem never divides by zero.
		if (op == 1 && n2 == 0)
			n2 = 63.6;
		labN1v.setText("" + n1);
		labN2v.setText("" + n2);
		labOpv.setText("A " + opSymbols[op] + " B");
		labNav.setText("");
		tfYav.setText("");
		labErv.setText("");
	}

	// (JApplet用）
	public void paint(Graphics g) {
		super.paint(g);
	}

	public void paint1(Graphics g) {
		if (param0 == 2) {			// param0=2は円形スライドルールを描画
			paint1C(g);
			return;
		}
		// Example with h = 300: dy = 60, and the strips span y 60-120 (upper fixed), 120-180
		// (slide) and 180-240 (lower fixed). With w = 700, x2 - x1 = 468, pad = 31 and span = 406,
		// so the values 1 to 10 run from x1 + 31 to x1 + 437.
		dx = w / 6;		// 余白6分の1
		x1 = dx;
		x2 = w - dx;
		dy = h / 5;		// 縦方向から見て5分の1
		y1 = dy;
		y2 = h - dy;
		pad = (x2 - x1) / 15;		// 尺端から15分の1内側に
		span = x2 - x1 - pad * 2;	// 目盛の長さ
		// 初期処理 .. 最初の描画時にカーソルをn2の位置に
		if (startFlag == 0) {
			if (param0 == 0)		// 滑尺をn1の位置に
				slideOff = (int)Math.round(span * Math.log10(n1 / 10));
			xc = xpos = x1 + slideOff + pad + (int)Math.round(span * Math.log10(n2 / 10.0));
			if (param0 == 3)
				setEx();
			startFlag = 1;
		}
		// 外枠を描く
		for (int i = 0; i < 3; i++) {
			if (i != 1) {
				g.setColor(new Color(0xFFEEEE));
				g.fillRect(x1, y1 + i * dy, x2 - x1, dy);
			}
			g.setColor(Color.BLACK);
			g.drawRect(x1, y1 + i * dy, x2 - x1, dy);
		}
		// 滑尺描画
		g.setColor(new Color(0xEEFFEE));
		g.fillRect(x1 + slideOff, y1 + dy, x2 - x1, dy);
		g.setColor(Color.BLACK);
		g.drawRect(x1 + slideOff, y1 + dy, x2 - x1, dy);
		// D and C meet at the slide's lower edge, with D ticks pointing down and C ticks up; DF
		// and CF share the upper edge in the opposite directions.
		paintScale(g, x1, y1 + 2 * dy, span, 1, "D");
		paintScale(g, x1 + slideOff, y1 + 2 * dy, span, -1, "C");
		// CF/DF表示がオンの場合、CF/DF尺を表示
		if (chkF.isSelected()) {
			paintScale(g, x1, y1 + 1 * dy, span, -1, "DF");
			paintScale(g, x1 + slideOff, y1 + 1 * dy, span, 1, "CF");
		}
		if (param0 == 3)		// param0=3の場合、付加尺を処理
			paintScaleS(g, span);
		// カーソル
		if (clickMode == 1)
			g.setColor(new Color(0xDD0000));
		else
			g.setColor(Color.GREEN);
		// Keeps the hairline inside the rule body even when the mouse leaves it.
		if (xc <= x1)
			xc = x1 + 1;
		if (xc >= x2)
			xc = x2 - 1;
		g.drawLine(xc, y1 - dy / 4, xc, y2 + dy / 4);

		g.setColor(Color.GRAY);
		// The cursor window is 1.5 dy wide, centred on the hairline, and overhangs the rule by
		// dy/4 at top and bottom.
		g.drawRect(xc - dy * 3 / 4, y1 - dy / 4, dy * 3 / 2, y2 - y1 + dy / 2);
		if (param0 == 0) {
			g.setColor(Color.GREEN);
			g.drawString("固定尺", x1 + 3, y1 + 15);
			g.drawString("滑尺", x1 + slideOff + 3, y1 + dy + 15);
			g.drawString("カーソル", xc - dy * 3 / 4, y1 - dy / 4 - 2);
		}
		paintNotes(g);
	}

	public void paintNotes(Graphics g) {
		g.setColor(Color.BLUE);
		g.drawString("（注）", 0, h - 35);
		g.drawString("・滑尺は ﾏｳｽﾄﾞﾗｯｸﾞ & ﾄﾞﾛｯﾌﾟで移動", 10, h - 20);
		g.drawString("・カーソルは ﾏｳｽｸﾘｯｸで移動可(緑)・不可(赤)切替、ﾏｳｽ移動に追従", 10, h - 5);
	}

	// 一本の尺の描画
	public void paintScale(Graphics g, int x, int y, int len, int dir, String label) {
		// Grey index marks at pad and pad + len show where 1 and 10 sit on the scale.
		g.setColor(new Color(0xDDDDDD));
		for (int i = 0; i < 2; i++)
			g.drawLine(x + pad + len * i, y, x + pad + len * i, y + dy * dir * 4 / 5);
		g.setColor(Color.BLUE);
		// 10～100の目盛を対数位置に描画
		for (int n = 10; n <= 100; n++) {
			int xm;
			// Folded scales put √10 (ctr ≈ 31.62) at the left index. Values below it are shifted
			// by len/2, so 1 sits mid-scale; values above start from the index, so 4 lands at len
			// * log10(40/31.62) ≈ 0.102 len.
			if (label.endsWith("F")) {		// CF/DF尺は√10で折り返し
				double ctr = Math.sqrt(10) * 10;
				if (n < ctr)
					xm = x + pad + len / 2 + (int)Math.round(len * Math.log10(n / 10.0));
				else
					xm = x + pad + (int)Math.round(len * Math.log10(n / ctr));
			} else		// それ以外は普通の配置
				xm = x + pad + (int)Math.round(len * Math.log10(n / 10.0));
			// This local h hides the panel-height field inside the loop.
			int h = dy / 15;		// パターン1・細い目盛
			if (n % 5 == 0)
				h = dy / 8;			// パターン2・中くらいの目盛
			if (n % 10 == 0)		// パターン3・目盛の桁(/10)ごとに大きい目盛
				h = dy / 5;
			int yn = y + h * dir;
			g.drawLine(xm, y, xm, yn);
			// Downward scales push their digits 10 pixels lower, because drawString positions text
			// by its baseline.
			if (dir > 0)
				yn += 10;
			if (n % 10 == 0)
				g.drawString("" + n / 10, xm, yn);
		}
		g.setColor(Color.BLACK);
		int y2 = y - 3;
		if (dir > 0)
			y2 = y + 15;
		g.drawString(label, x + 3, y2);
	}

	// 円形スライドルール描画
	public void paint1C(Graphics g) {
		int angSpan = 15;

		// Example h = 400: dy = 20 and r = 180. The discs are drawn largest first, so the green
		// middle disc shows only as the annulus between r/3 and 2r/3.
		dy = h / 20;
		r = (h - dy * 2) / 2;
		for (int i = 3; i > 0; i--) {
			int r0 = r * i / 3;
			if (i != 2)
				g.setColor(new Color(0xFFEEEE));	// 3,1:固定尺
			else									// 2:滑尺(C尺表示部)
				g.setColor(new Color(0xEEFFEE));
			g.fillOval(w / 2 - r0, h / 2 - r0, r0 * 2, r0 * 2);
			g.setColor(Color.BLACK);
			g.drawOval(w / 2 - r0, h / 2 - r0, r0 * 2, r0 * 2);		// 枠の輪郭
		}
		// Both scales sit on the radius 2r/3: D points outward into the fixed ring, and C points
		// inward onto the slide and is rotated by slideAng.
		paintScaleC(g, r * 2 / 3, 0.0, 1, "D"); 	// 固定尺の円周D
		paintScaleC(g, r * 2 / 3, slideAng, -1, "C");	// 滑尺の円周C

		if (clickMode == 1)
			g.setColor(new Color(0xDD0000));
		else
			g.setColor(Color.GREEN);
		// The screen y is flipped so the angle uses the usual y-up convention, which the cos/sin
		// endpoints below assume.
		angC = Math.atan2(h / 2 - yc, xc - w / 2) * 180 / Math.PI;	// 度単位
		double ang = angC * Math.PI / 180;
		int x0 = (int)Math.round(w / 2 + (r + dy / 2) * Math.cos(ang)),
		    y0 = (int)Math.round(h / 2 - (r + dy / 2) * Math.sin(ang));
		g.drawLine(w / 2, h / 2, x0, y0);		//	中心からカーソル

		g.setColor(Color.GRAY);
		// Two grey radii at ±15 degrees around the hairline, joined by a 30-degree clockwise arc,
		// outline the cursor window.
		for (int i = -1; i <= 1; i += 2) {
			ang = (angC + i * angSpan) * Math.PI / 180;
			x0 = (int)Math.round(w / 2 + (r + dy / 2) * Math.cos(ang));
			y0 = (int)Math.round(h / 2 - (r + dy / 2) * Math.sin(ang));
			g.drawLine(w / 2, h / 2, x0, y0);	// カーソルの前後15度に枠線
		}
		g.drawArc(w / 2 - (r + dy / 2), h / 2 - (r + dy / 2),
				(r + dy / 2) * 2, (r + dy / 2) * 2,
					(int)Math.round(angC + angSpan), -angSpan * 2);
		paintNotes(g);
	}

	// 円形の対数尺を描画
	public void paintScaleC(Graphics g, int r1, double ang00, int dir, String label) {
		int som, r1m;
		som = 0;
		double x00 = 0, y00 = 0;
		g.setColor(Color.BLUE);		// 目盛描画
		for (int n = 10; n <= 100; n++) {
			// At ang00 = 0, value 1 points straight down and values grow clockwise; one decade
			// fills 360 degrees, so 10 falls back on 1. For example, 2 gives 270 - 108.4 = 161.6
			// degrees.
			double ang = (270 - (ang00 + 360 * Math.log10(n / 10.0))) * Math.PI / 180;
			x00 = Math.cos(ang);
			y00 = Math.sin(ang);
			// Tick lengths scale with the outer radius field r, not r1.
			som = r / 30;		// 尺の細い目盛
			if (n % 5 == 0)
				som = r / 16;	// 尺の中間の目盛
			if (n % 10 == 0)
				som = r / 10;	// 尺の主な目盛 = 例．10, 20, .. 90, 100
			r1m = r1 + som * dir;	// r1 ～ r1m
			g.drawLine((int)Math.round(w / 2 + r1 * x00),
					(int)Math.round(h / 2 - r1 * y00),
					(int)Math.round(w / 2 + r1m * x00),
					(int)Math.round(h / 2 - r1m * y00));
			// 目盛の数値表示（100は除く、50未満は5刻み）
			if (n % 10 == 0 && n < 100 || n % 5 == 0 && n < 50) {
				r1m = r1 + 3 * (r / 10) * dir / 2;
				int xl = (int)Math.round(w / 2 + r1m * x00) - 5;
				int yl = (int)Math.round(h / 2 - r1m * y00) + 5;
				if (n % 10 == 0)
					g.drawString("" + n / 10, xl, yl);
				else
					g.drawString("" + n / 10.0, xl, yl);
			}
		}
		g.setColor(Color.BLACK);	// 尺名表示
		// Uses the direction and tick length from the last pass, n = 100, so the scale name sits
		// at the index, two and a half major ticks out.
		r1m = r1 + 5 * som * dir / 2;
		g.drawString(label, (int)Math.round(w / 2 + r1m * x00) - 5,
				(int)Math.round(h / 2 - r1m * y00) + 5);
	}

	// --------------------------------------------------------
	// 数値と三角関数に関する目盛 … param0=3で選択時の処理
	// --------------------------------------------------------
	// 付加尺ドロップダウンリストで選んだ尺と、関連する尺を表示
	public void paintScaleS(Graphics g, int len) {
		// Draws the chosen scale first, then its group: A and B together, all three LL scales, SI
		// with DI, and the two TI scales with DI.
		int nn = cbScale.getSelectedIndex();
		paintScaleS1(g, len, nn);
		if (nn >= 0 && nn <= 1)	// A/B尺選択時はA尺とB尺を両方表示
			for (int j = 0; j <= 1; j++)
				paintScaleS1(g, len, j);
		if (nn >= 5 && nn <= 7)	// LL1+2+3尺
			for (int j = 5; j <= 7; j++)
				paintScaleS1(g, len, j);
		if (nn == 8)			// SI尺（+DI尺）
			paintScaleS1(g, len, 3);
		if (nn >= 9 && nn <= 10) {
			paintScaleS1(g, len, 3);
			for (int j = 9; j <= 10; j++)
				paintScaleS1(g, len, j);
	}	}

	// 付加尺を1本描画
	public void paintScaleS1(Graphics g, int len, int k) {
		int x0, y0, som, x;
		int y2 = 0;
		x0 = x1 + pad;
		y0 = y1 + dy * 2 / 3;
		x = x1 + 3;
		String label0 = (String)scaleItems[k];
		// The drawn name is the item text without its last character.
		String label = label0.substring(0, label0.length() - 1);
		g.setColor(new Color(0xDD0000));
	switch (k) {
		// Squeezes n2 copies of 1-10 into len, each taking len/n2. For example, A value 20 (j = 1,
		// n = 20) lands at pad + len/2 + len/2 * 0.301. Even k (A, K) ticks upward on the fixed
		// part; B ticks downward and moves with slideOff.
		case 0: case 1: case 2: {		// A/B/K尺
			int yy1, n2;
			if (k < 2) {
				n2 = 2;		// A/B尺は10-100の2回折返しあり
				yy1 = y1 + dy;
			} else {
				n2 = 3;		// K尺は1-1000で3回折返し
				yy1 = y1 + dy / 2;
			}
			for (int j = 0; j < n2; j++)
				for (int n = 10; n <= 100; n++) {
					x = x1 + pad + (int)(len * j / (n2 * 1.0) +
						Math.round(len / (n2 * 1.0) * Math.log10(n / 10.0)));
					if (k == 1)
						x += slideOff;
					som = dy / 15;			// 尺の細い目盛
					if (n % 5 == 0)
						som = dy / 8;		// 尺の中間の目盛
					if (n % 10 == 0)
						som = dy / 5;		// 尺の主な目盛
					if (k % 2 == 0)
						y2 = yy1 - som;
					else
						y2 = yy1 + som;
					g.drawLine(x, yy1, x, y2);
					if (k == 1)		// B尺のみ目盛数値を反対側に記載
						y2 += 10;
					if (n % 10 == 0)
						g.drawString("" + n / 10, x, y2);
					// Marks the end of each compressed decade with 10, 100 or 1000.
					if (n == 100)
						g.drawString("" + (int)Math.round(Math.pow(10, j + 1)), x, y2);
				}
			x = x1 + 3;
			y0 = yy1;
			if (k == 1) {
				x += slideOff;
				y0 = y2 - 10;
			}
			break;
		}
		// Reversed D: position len - len*log10(n/10), so 1 sits at the right end and 10 at the
		// left, halfway down the lower fixed strip.
		case 3:		// DI尺：Dの逆数
			y0 = y1 + dy * 3 - dy / 2;
			for (int n = 10; n <= 100; n++) {
				int xm = x0 + (int)(len - Math.round(len * Math.log10(n / 10.0)));
				int h = dy / 15;		// パターン1・細い目盛
				if (n % 5 == 0)
					h = dy / 8;			// パターン2・中くらいの目盛
				if (n % 10 == 0)		// パターン3・目盛の桁(/10)ごとに大きい目盛
					h = dy / 5;
				y2 = y0 + h;
				g.drawLine(xm, y0, xm, y2);
				if (n % 10 == 0)
					g.drawString("" + n / 10, xm, y2 + 10);
			}
			y0 = y2;
			break;
		// A linear scale 0 to 1 in steps of 0.01: the value aligned with D's x is log10(x), for
		// example 0.301 over D 2.
		case 4:		// L尺：常用対数尺
			y0 = y1 + dy * 3 - dy / 2;
			DecimalFormat dfm = new DecimalFormat("#.0");
			for (int n = 0; n <= 100; n++) {
				int xm = x0 + len * n / 100;
				int h = dy / 15;		// パターン1・細い目盛
				if (n % 5 == 0)
					h = dy / 8;			// パターン2・中くらいの目盛
				if (n % 10 == 0)		// パターン3・目盛の桁(/10)ごとに大きい目盛
					h = dy / 5;
				y2 = y0 + h;
				g.drawLine(xm, y0, xm, y2);
				if (n % 10 == 0)
					g.drawString(dfm.format(n / 100.0), xm, y2 + 10);
			}
			y0 = y2;
			break;
		// Each value v sits at len * (log10(ln v) + 7 - k), so at cursor position D = x, LL3 reads
		// e^x, LL2 reads e^(x/10) and LL1 reads e^(x/100). For example, D 3.1 reads e^0.31 ≈ 1.363
		// on LL2.
		case 5: case 6: case 7: {	// LL1/2/3：指数関数e^x の1、2、3番
			int xm, h, nn, nc, n1, ng, dir;
			nc = 0;
			nn = 1;
			dir = 1;
			n1 = 1010;
			ng = 1110;
			double div2 = 1000.0;
			y0 = y1 + dy * 3 - dy / 2;
			if (k == 6) {
				n1 = 111;
				ng = 272;
				div2 = 100.0;
				y0 = y1 + dy * 4 / 5;
				dir = -1;
			}
			if (k == 7) {
				n1 = 27;
				ng = 200000;
				div2 = 10.0;
				y0 = y1 + dy * 2 / 5;
				dir = -1;
			}
			// LL3 starts at 2.7 and switches its step to 1, 10 and 100 at 10, 100 and 1000, ending
			// at 20000, whose ln of about 9.9 falls near the right end. The tick grading uses the
			// current step.
			for (int n = n1; n <= ng; n += nn) {
				double nd = Math.log(n / div2);
				xm = x0 + (int)Math.round(len * (Math.log10(nd) + 7 - k));
				h = dy / 15;			// パターン1・細い目盛
				if (n % (5 * nn) == 0)
					h = dy / 8;			// パターン2・中くらいの目盛
				if (n % (10 * nn) == 0)	// パターン3・10等分毎
					h = dy / 5;
				y2 = y0 + h * dir;
				g.drawLine(xm, y0, xm, y2);
				// Only the first six major ticks are labelled, plus 1.11 on LL1, 2.7 on LL2, and
				// 10, 100, 1000 and 10000 on LL3. The integer division 5/k is 1 only for LL1, so
				// only LL1's labels drop another 10 pixels.
				if (n % 10 == 0) {
					y2 = y0 + dir * dy / 8 + 10 * (5 / k);
					if (k < 7 && nc < 6 || k == 5 && n == ng ||
							k == 6 && n == 270)
						g.drawString("" + n / div2, xm - 5, y2);
					if (k == 7 && (nc < 6 || n == 100 || n == 1000 ||
							n == 10000 || n == 100000))
						g.drawString("" + ((int)((n / div2) + 0.1)), xm - 5, y0 - dy / 5);
					nc++;
				}
				if (k == 7) {	// LL3の場合のみ1->2->3桁目の刻みに移行
					if (n == 100)
						nn = 10;
					if (n == 1000)
						nn = 100;
					if (n == 10000)
						nn = 1000;
			}	}
			if (k == 5)
				y0 = y2 - 10;
			break;
		}
		// Reversed on the slide: 90 degrees (sin = 1) sits at the left index, and 30 degrees
		// (10·sin = 5) at len - 0.699 len. Angles whose sine is below 0.1, under about 6 degrees,
		// are skipped.
		case 8: {		// SI尺：sinθ
			double ang, sinX;
			y0 = y1 + dy * 3 / 2;
			x += slideOff;
			for (int nd = 0; nd <= 90; nd++) {
				ang = nd * Math.PI / 180;
				sinX = Math.sin(ang);
				if (sinX < 0.1)
					continue;
				int xm = x0 + slideOff + (int)(len - Math.round(len * Math.log10(sinX * 10)));
				int h = dy / 15;		// パターン1・細い目盛
				if (nd % 5 == 0)
					h = dy / 8;			// パターン2・中くらいの目盛
				if (nd % 10 == 0)		// パターン3・目盛の桁(/10)ごとに大きい目盛
					h = dy / 5;
				y2 = y0 - h;
				g.drawLine(xm, y0, xm, y2);
				if (nd != 70 && nd != 80 && nd % 10 == 0)
					g.drawString("" + nd, xm - 5, y2);
			}
			break;
		}
		// TI1 covers 0-45 degrees with tan in 0.1-1; TI2 covers 45-89 with tan divided by 10. The
		// 0.0999 and 1.001 bounds keep 45 degrees on both scales despite rounding, and the same
		// reversed placement puts 45 degrees at the left index of TI1 and the right end of TI2.
		case 9: case 10: {	// TI1/2尺：tanθ
			double ang, tanX;
			int n1 = 0, ng = 45, tansq = 1;
			x += slideOff;
			y0 = y1 + dy + dy * 2 / 3;
			if (k == 10) {
				n1 = 45;
				ng = 89;
				tansq = 10;
				y0 = y1 + dy + dy * 1 / 3;
			}
			for (int nd = n1; nd <= ng; nd++) {
				ang = nd * Math.PI / 180;
				tanX = Math.tan(ang) / tansq;		// TI2は1/10倍
				if (tanX < 0.0999 || tanX > 1.001)
					continue;
				int xm = x0 + slideOff + (int)(len - Math.round(len * Math.log10(tanX * 10)));
				int h = dy / 15;		// パターン1・細い目盛
				if (nd % 5 == 0)
					h = dy / 8;			// パターン2・中くらいの目盛
				if (nd % 10 == 0)		// パターン3・目盛の桁(/10)ごとに大きい目盛
					h = dy / 5;
				g.drawLine(xm, y0, xm, y0 - h);
				if (nd % 5 == 0)
					g.drawString("" + nd, xm - 5, y0 - dy / 8);
			}
			break;
		}
		// Returns early because paintScale writes its own labels; it uses the span field, which is
		// what paint1 passes as len.
		case 11: case 12:	// CF/DF尺
			paintScale(g, x1, y1 + 1 * dy, span, -1, "DF");
			paintScale(g, x1 + slideOff, y1 + 1 * dy, span, 1, "CF");
			return;
		default:		// 存在しないモードを選んだ時は何もしない
			return;
		}
		g.drawString(label, x, y0);
		// LL2尺は尺の両端に灰色の線を表示
		if (k == 6) {
			g.setColor(new Color(0xDDDDDD));
			for (int i = 0; i < 2; i++)
				g.drawLine(x1 + pad + len * i, y1 + dy / 5,
						x1 + pad + len * i, y1 + dy - 1);
		}
	}

	// 数値入力・計算例表示(param0=3要）
	public void setEx() {
		// Always clears the outputs and lets the cursor follow the mouse again. With examples on,
		// it recentres the slide and fixes the cursor; each case sets xc relative to the left
		// index, and the offset x1 + pad is added after the switch.
		String opl = "";
		clickMode = 0;
		labOpv.setText("");
		labNav.setText("");
		tfYav.setText("");
		if (!chkEx.isSelected())
			return;
		slideOff = 0;
		clickMode = 1;
		switch(cbScale.getSelectedIndex()) {
		// log10 35 = 1.544, and half of that is 0.772 span, the place of 35 on A; D there reads
		// 10^0.772 ≈ 5.916, which is √35.
		case 0: case 1: // A/B尺 = 平方根
			n1 = 35.0;
			n2 = 0.0;
			result = Math.sqrt(n1);
			opl = "平方根(A)";
			xc = (int)Math.round(span / 2.0 * Math.log10(n1));
			break;
		// log10 240 / 3 = 0.793, where D reads about 6.214, the cube root of 240.
		case 2: // K尺 : 立方根
			n1 = 240.0;
			n2 = 0.0;
			result = Math.pow(n1, 1.0 / 3.0);
			opl = "立方根(A)";
			xc = (int)Math.round(span / 3.0 * Math.log10(n1));
			break;
		// The cursor sits at D 3.4; DI there reads 10^(1 - 0.531) ≈ 2.94, matching 1 / 0.34 once
		// the decimal point is placed.
		case 3: // DI尺 : 1/x
			n1 = 0.34;
			n2 = 0.0;
			result = 1.0 / n1;
			opl = "1 / A （逆数）";
			xc = (int)Math.round(span * Math.log10(n1 * 10));
			break;
		// The cursor sits at D 2.6, where L shows 0.415, the fraction part of log10 26 = 1.415.
		case 4: // L尺 : log10(A)
			n1 = 26.0;
			n2 = 0.0;
			result = Math.log10(n1);
			opl = "log10 (A)";
			xc = (int)Math.round(span * Math.log10(n1 / 10.0));
			break;
		case 5: case 6: case 7: // 指数e^xのLL1/LL2/LL3
			n1 = 0.31;
			n2 = 0.0;
			result = Math.exp(n1);
			opl = "exp (A)";
			xc = (int)Math.round(span * Math.log10(n1 * 10));
			break;
		// Puts the cursor on D 3 and slides SI's 30-degree mark under it: 0.477 span - 0.301 span
		// = 0.176 span. The slide's left index then rests over D 10^0.176 = 1.5, which is 3·sin
		// 30.
		case 8:	// SI尺 : A・sin(B)
			n1 = 3.0;
			n2 = 30.0;
			double sinX = Math.sin(n2 * Math.PI / 180);
			result = n1 * sinX;
			opl = "A・sin (B)";
			xc = (int)Math.round(span * Math.log10(n1));
			slideOff = xc - (int)Math.round(span - span * Math.log10(sinX * 10));
			break;
		// Aligns TI2's 60-degree mark (tan/10 = 0.1732) with D 3. The offset 0.477 span - 0.761
		// span moves the slide left, and its right index lands over D 10^0.716 ≈ 5.196, which is
		// 3·tan 60.
		case 9: case 10: // TI1/TI2尺 : A・tan(B)
			n1 = 3.0;
			n2 = 60.0;
			double tanX = Math.tan(n2 * Math.PI / 180);
			result = n1 * tanX;
			opl = "A・tan (B)";
			xc = (int)Math.round(span * Math.log10(n1));
			slideOff = xc - (int)Math.round(span - span * Math.log10(tanX));
			break;
		// The slide index goes over 1.23 and the cursor over CF 3.45 (log10 3.45 - 0.5 from the
		// folded start), so DF under the cursor reads 42.435, the digits of 12.3 x 34.5.
		case 11: case 12: // CF/DF尺 : A x B
			n1 = 12.3;
			n2 = 34.5;
			result = n1 * n2;
			opl = "A x B";
			slideOff = (int)Math.round(span * Math.log10(n1 / 10));
			xc = slideOff + (int)Math.round(span * Math.log10(n2 / 10)) - span / 2;
			break;
		default:
			break;
		}
		xc += x1 + pad;
		labN1v.setText("" + n1);
		labN2v.setText("" + n2);
		labOpv.setText(opl);
		labNav.setText(df3.format(result));
	}

	// --------------------------------------------------------
	// 以下、汎用関数
	// --------------------------------------------------------
	// ラベルのテキスト色と枠線を指定
	public void setBF1(JLabel label) {
		label.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
		label.setForeground(Color.BLUE);
	}

	// ラベル枠線のみ指定
	public void setBF2(JLabel label) {
		// Every heading and value label gets the same one-pixel green frame.
		label.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
	}
}
