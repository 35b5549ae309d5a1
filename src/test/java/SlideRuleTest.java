/*
 * Drives the SlideRule that main places in a JFrame through its buttons, check boxes, scale choice
 * and synthetic mouse events. Each step runs on the event thread and waits there through
 * invokeAndWait. Every test first calls open for one mode, then reads and sets the panel's
 * package-visible fields directly. Colour checks count exact pixels in an off-screen render, so
 * they depend on the panel drawing with exactly those RGB values.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// main() が組み立てる JFrame 版の SlideRule を、利用者と同じ操作（ボタン・マウス）で動かす
class SlideRuleTest {
	// MouseEvent のクラス初期化はウィンドウを開く前に（EDT と X のスレッドが互いに待つのを避ける）
	static { MouseEvent.getMouseModifiersText(0); }

	/**
	 * Set by open from the displayable frames it finds. closeAll disposes every frame after each
	 * test, so a disposed frame is no longer displayable and is not picked up again.
	 */
	SlideRule sr;

	// main(mode) で起動し、JFrame 内の SlideRule を取り出して一度描画
	void open(String mode) throws Exception {
		SlideRule.main(new String[] { mode });
		// The cast assumes the SlideRule is the first child of the frame's content pane.
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable())
				sr = (SlideRule)((JFrame)f).getContentPane().getComponent(0);
		paint();
	}

	@AfterEach
	void closeAll() throws Exception {
		edt(() -> { for (Frame f : Frame.getFrames()) f.dispose(); });
	}

	/**
	 * Blocks until r has finished on the event dispatch thread, so fields read afterwards reflect
	 * the event. An exception thrown by r arrives wrapped in InvocationTargetException.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	// 描画域を画像に描く（paint1 が尺の位置を計算する）
	BufferedImage paint() throws Exception {
		// The image size is fixed and independent of the panel size. Pixels the panel does not
		// draw stay black, 0x000000.
		BufferedImage img = new BufferedImage(700, 450, BufferedImage.TYPE_INT_RGB);
		edt(() -> sr.scalePanel.paint(img.getGraphics()));
		return img;
	}

	int count(int rgb) throws Exception {
		BufferedImage img = paint();
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xFFFFFF) == rgb)
					n++;
		return n;
	}

	void mouse(int id, int x, int y) throws Exception {
		// The event has time 0, no modifiers, a click count of 1 and is not a popup trigger. It
		// goes straight to scalePanel's listeners without a real pointer.
		edt(() -> sr.scalePanel.dispatchEvent(new MouseEvent(sr.scalePanel, id, 0, 0, x, y, 1, false)));
	}

	void drag(int x0, int y0, int x1, int y1) throws Exception {
		// A drag is a press followed by a single drag event. No release is sent, so the press
		// position stays the drag's origin.
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
	}

	@Test
	void mode0OpensOnTheExample() throws Exception {
		open("0");
		JFrame frame = (JFrame)SwingUtilities.getWindowAncestor(sr);
		assertEquals("SlideRule  : 計算尺 [Ver 1.2]", frame.getTitle());
		assertTrue(frame.isShowing());
		assertEquals(Math.round(sr.span * Math.log10(1.23)), sr.slideOff);	// 滑尺の1がD 1.23に
		assertEquals(sr.x1 + sr.slideOff + sr.pad + Math.round(sr.span * Math.log10(3.45)), sr.xc);	// カーソルはC 3.45
		assertEquals("12.3", sr.labN1v.getText());
		assertEquals("34.5", sr.labN2v.getText());
		assertEquals("A x B", sr.labOpv.getText());
	}

	@Test
	void mode1CheckBoxHidesAndShowsCfDf() throws Exception {
		open("1");
		int shown = count(0x0000FF);
		edt(sr.chkF::doClick);
		assertTrue(count(0x0000FF) < shown);
		edt(sr.chkF::doClick);
		assertEquals(shown, count(0x0000FF));
	}

	@Test
	void mode2DragOnInnerRingRotatesDiskAndCursorFollows() throws Exception {
		open("2");
		// q is half the radius and so lies on the inner ring. In screen coordinates the point (cx,
		// cy+q) sits at atan2(q, 0) = 90 degrees, which is why this drag turns the disk from 0 to
		// 90.
		int cx = sr.w / 2, cy = sr.h / 2, q = sr.r / 2;
		drag(cx + q, cy, cx, cy + q);		// 0度 → 90度
		assertEquals(90.0, sr.slideAng, 1e-9);
		mouse(MouseEvent.MOUSE_DRAGGED, cx, cy + sr.r);		// 滑尺の外は回らない
		assertEquals(90.0, sr.slideAng, 1e-9);
		drag(cx - q, cy - 10, cx - q, cy + 10);		// ±180度をまたいでも連続
		// The press lies at atan2(-10, -q), just above -180 degrees, and the drag goes to
		// atan2(10, -q), just below +180. A continuous angle therefore changes by -2·atan2(10, q)
		// rather than by almost +360.
		assertEquals(90.0 - 2 * Math.toDegrees(Math.atan2(10, q)), sr.slideAng, 1e-9);
		drag(cx - q, cy + 10, cx - q, cy - 10);
		assertEquals(90.0, sr.slideAng, 1e-9);
		mouse(MouseEvent.MOUSE_MOVED, cx, cy - q);
		paint();
		assertEquals(90.0, sr.angC, 1e-9);
	}

	@Test
	void mode3ScaleChoiceSetsItsExample() throws Exception {
		open("3");
		assertEquals("平方根(A)", sr.labOpv.getText());
		assertEquals("5.916", sr.labNav.getText());
		// The A scale fits two decades into span, so 35 sits at span/2·log10(35). Its square root,
		// 5.916, is what labNav shows.
		assertEquals(sr.x1 + sr.pad + Math.round(sr.span / 2.0 * Math.log10(35)), sr.xc);
		assertEquals(1, sr.clickMode);
		edt(() -> sr.cbScale.setSelectedIndex(8));		// SI尺
		assertEquals("3.0", sr.labN1v.getText());
		assertEquals("30.0", sr.labN2v.getText());
		assertEquals("A・sin (B)", sr.labOpv.getText());
		assertEquals("1.500", sr.labNav.getText());
		// The delta of 2 allows for slideOff being an integer pixel offset.
		assertEquals(sr.span * Math.log10(1.5), sr.slideOff, 2);		// 滑尺の1がD 1.5に

		edt(sr.chkEx::doClick);		// 計算例表示オフ
		edt(() -> sr.cbScale.setSelectedIndex(13));		// 付加尺なし
		assertEquals("", sr.labOpv.getText());
		assertEquals("", sr.labNav.getText());
		assertEquals("", sr.tfYav.getText());
		assertEquals(0, sr.clickMode);
		assertEquals(0, count(0xDD0000));
		edt(() -> sr.cbScale.setSelectedIndex(5));		// LL1尺を赤で描く
		assertTrue(count(0xDD0000) > 0);
		assertEquals("", sr.labOpv.getText());
	}

	@Test
	void newQuestionShowsRandomAAndBAndClearsAnswers() throws Exception {
		open("0");
		edt(sr.btnQ::doClick);
		double a = Double.parseDouble(sr.labN1v.getText()), b = Double.parseDouble(sr.labN2v.getText());
		assertTrue(a >= 0 && a < 100 && b >= 0 && b < 100);
		assertTrue(sr.labOpv.getText().matches("A [x÷] B"));
		assertEquals("", sr.labNav.getText());
		assertEquals("", sr.tfYav.getText());
		assertEquals("", sr.labErv.getText());
	}

	@Test
	void checkAnswerShowsResultAndErrorAndKeepsLastParsedAnswer() throws Exception {
		open("0");
		edt(() -> { sr.tfYav.setText("424"); sr.btnA.doClick(); });		// 12.3 x 34.5
		assertEquals("424.350", sr.labNav.getText());
		// Both error values are percentages. Here (424 − 424.35) / 424.35 × 100 ≈ -0.0825, which
		// is shown with three decimals.
		assertEquals("-0.082", sr.labErv.getText());
		edt(() -> { sr.tfYav.setText("abc"); sr.btnA.doClick(); });
		assertEquals("-0.082", sr.labErv.getText());
		edt(() -> { sr.n1 = 2; sr.n2 = 4; sr.op = 1; sr.tfYav.setText(""); sr.btnA.doClick(); });
		assertEquals("0.500", sr.labNav.getText());
		// Setting op to 1 gives 2 ÷ 4 = 0.5. With the kept answer of 424, the error is (424 − 0.5)
		// / 0.5 × 100 = 84700.
		assertEquals("84700.000", sr.labErv.getText());		// 前回の424のまま
		edt(() -> { sr.n1 = 0; sr.btnA.doClick(); });		// 正解0なら誤差0
		assertEquals("0.000", sr.labErv.getText());
	}

	@Test
	void slideToCentreResetsOffsetAndAngle() throws Exception {
		open("0");
		assertNotEquals(0, sr.slideOff);
		edt(sr.btnR::doClick);
		assertEquals(0, sr.slideOff);
		closeAll();
		open("2");
		drag(sr.w / 2 + sr.r / 2, sr.h / 2, sr.w / 2, sr.h / 2 + sr.r / 2);
		assertNotEquals(0.0, sr.slideAng);
		edt(sr.btnR::doClick);
		assertEquals(0.0, sr.slideAng);
	}

	@Test
	void slideMovesOnlyWhenDraggedInsideAndWithinLength() throws Exception {
		open("0");
		// y lies in the middle of the second band, y1 + 1.5·dy, which is the band the slide is
		// dragged in.
		int off = sr.slideOff, y = sr.y1 + sr.dy * 3 / 2;
		drag(sr.x1 + off + 20, y, sr.x1 + off + 50, y);
		assertEquals(off + 30, sr.slideOff);
		drag(sr.x1 + off + 50, sr.y1 + sr.dy / 2, sr.x1 + off + 90, sr.y1 + sr.dy / 2);	// 固定尺上
		assertEquals(off + 30, sr.slideOff);
		drag(sr.x1 + off + 10, y, sr.x1 + off + 25, y);		// 滑尺の左の空き
		assertEquals(off + 30, sr.slideOff);
		drag(sr.x1 + off + 31, y, sr.x2 + off + 29, y);		// 尺の長さを超える移動
		assertEquals(off + 30, sr.slideOff);
	}

	@Test
	void cursorFollowsMouseAndClickFixesIt() throws Exception {
		open("0");
		mouse(MouseEvent.MOUSE_MOVED, 300, 50);
		assertEquals(300, sr.xc);
		mouse(MouseEvent.MOUSE_CLICKED, 300, 50);
		assertTrue(count(0xDD0000) > 0);		// 固定(赤)
		mouse(MouseEvent.MOUSE_MOVED, 400, 50);
		assertEquals(300, sr.xc);
		mouse(MouseEvent.MOUSE_CLICKED, 400, 50);
		assertEquals(0, count(0xDD0000));		// 移動可(緑)
		mouse(MouseEvent.MOUSE_MOVED, 0, 50);
		paint();
		// The clamped position is read only after paint() has run.
		assertEquals(sr.x1 + 1, sr.xc);		// 尺の外はカーソルを端に
	}
}
