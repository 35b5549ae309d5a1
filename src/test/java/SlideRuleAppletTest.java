/*
 * Runs SlideRule the way an applet host would, using a proxy AppletStub that answers "3" only for
 * getParameter("param0") and null for every other call. init runs on the event thread, and mode 3
 * must then place the scale choice and example checkbox in topPanel.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletStub;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

// アプレットとして：ホストがスタブを渡して init() を呼ぶ（main は動かない新しいJVM）
class SlideRuleAppletTest {
	@Test
	void initTakesModeFromAppletParameter() throws Exception {
		SlideRule applet = new SlideRule();
		applet.setStub((AppletStub)Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
				new Class<?>[] { AppletStub.class },
				(p, m, a) -> "getParameter".equals(m.getName()) && "param0".equals(a[0]) ? "3" : null));
		SwingUtilities.invokeAndWait(applet::init);
		assertSame(applet.topPanel, applet.cbScale.getParent());
		assertSame(applet.topPanel, applet.chkEx.getParent());
	}
}
