package scratch;

import static org.junit.Assert.*;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import net.ralrivel.dayi.im.phone.student.common.X5WebView;

@RunWith(RobolectricTestRunner.class)
public class X5Scratch {
	@Test
	public void x5() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		X5WebView w = new X5WebView(a);
		Object js = new Object();
		w.addJavascriptInterface(js, "interfaceObj");
		w.loadUrl("http://127.0.0.1:1/pages/event1", "tok");
		android.view.View inner = w.getView();
		System.out.println("INNER " + inner.getClass() + " " + (inner instanceof android.webkit.WebView));
		org.robolectric.shadows.ShadowWebView sw = org.robolectric.Shadows.shadowOf((android.webkit.WebView) inner);
		System.out.println("URL " + sw.getLastLoadedUrl() + " JS " + sw.getJavascriptInterface("interfaceObj"));
	}
}
