/*
 * Runs the student discovery screens end to end under Robolectric. Each test builds its Activity
 * by class name, so a screen missing from the build turns the test into a skipped assumption. It
 * then waits on the stub servers by polling TestServers.idleFor until the awaited state shows.
 * Users are registered into the stub's State and signed in separately by installing a
 * UserInfoObject, which lets a test register friends first. The web-page tests reach the page's
 * JavaScript bridge and WebViewClient through Robolectric's WebView shadow, call them directly,
 * and check which activity started or which URL loaded.
 */
package net.ralrivel.dayi.im.phone.student.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.State;

/**
 * The discovery tab, tasks, invitations and a web page's bridge, as a user meets them, over the stub.
 * Screens are named, not imported: each test runs once its screen is in the build (they wait on
 * screens of other areas: login, asking, teachers, pay).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryScreensTest {
	/**
	 * Package prefix joined to the relative screen names in open() and in the class names the
	 * tests expect.
	 */
	private static final String S = "net.ralrivel.dayi.im.phone.student.";

	@Test
	public void discoveryShowsTheServersCarouselAndActivityAndOpensTasks() throws Exception {
		signIn(student("13900004001", null));
		Activity discovery = open("discovery.DiscoveryActivity", new Intent());
		TextView title = discovery.findViewById(R.id.discover_tv_detail_huodong);
		// Polls at most 100 rounds of idleFor(50) until the activity title arrives; if it never
		// does, the assertion below fails on the empty text.
		for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
			TestServers.idleFor(50);
		}
		assertEquals("邀请好友领金豆", title.getText().toString());
		assertEquals(1, ((ViewPager) discovery.findViewById(R.id.discovery_vp)).getAdapter().getCount());
		// getNextStartedActivity only reads the queued intent, so the task screen itself is never
		// built here.
		discovery.findViewById(R.id.discover_rl_renwu).performClick();
		assertEquals(S + "myinfo.controller.MyTaskActivity", shadowOf(discovery).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFinishedTasksAwardIsReceivedOnceFromTheList() throws Exception {
		State.User me = student("13900004101", null);
		student("13900004102", me.inviteCode);
		signIn(me);
		Activity tasks = open("myinfo.controller.MyTaskActivity", new Intent());
		ListView list = tasks.findViewById(R.id.mytask_listview);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			TestServers.idleFor(50);
		}
		assertEquals(3, list.getAdapter().getCount());
		// An unlaid-out ListView creates no row views, so without this layout getChildAt(0) would
		// be null.
		list.layout(0, 0, 480, 2000);
		Button award = list.getChildAt(0).findViewById(R.id.mytask_btn_dotask);
		assertEquals("领奖励", award.getText().toString());
		award.performClick();
		// Waits for the button to switch to its finished label. The gold count and the disabled
		// button then show the award was taken once and can't be claimed again.
		for (int i = 0; i < 100 && !"已完成".contentEquals(award.getText()); i++) {
			TestServers.idleFor(50);
		}
		assertEquals(20, me.goldCount);
		assertFalse(award.isEnabled());
	}

	@Test
	public void inviteSharesTheCodeAndListsTheRegisteredFriends() throws Exception {
		State.User me = student("13900004201", null);
		State.User friend = student("13900004202", me.inviteCode);
		signIn(me);
		// Cleared so that only log lines from this share are scanned below.
		ShadowLog.clear();
		Activity invite = open("invitation.controller.InvitationNewActivity", new Intent());
		invite.findViewById(R.id.rl_activity_invitation_bottom).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((GridView) popup.getContentView().findViewById(R.id.grid_invitationShare_pop)).performItemClick(null, 0, 0);
		TestServers.idleFor(100);
		// Set if any ShareSDK log line starts with "Wechat" and contains the inviter's code, that
		// is, the code travelled with the shared content.
		boolean shared = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
			shared |= item.msg.startsWith("Wechat") && item.msg.contains(me.inviteCode);
		}
		assertTrue(shared);
		// a failed share, reported on the main thread as the SDK may do, shows its notice and returns
		((cn.sharesdk.framework.PlatformActionListener) invite).onError(null, 9, new Exception());
		TestServers.idleFor(50);
		assertEquals("您的手机未安装微信客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// Only the friend registered with my code is listed, so the grid holds one entry.
		Activity mine = open("invitation.controller.MyInvitationActivity", new Intent());
		GridView people = mine.findViewById(R.id.gv_myinvitation);
		for (int i = 0; i < 100 && people.getAdapter() == null; i++) {
			TestServers.idleFor(50);
		}
		assertEquals(1, people.getAdapter().getCount());
		// getView builds the row straight from the adapter, so no layout pass is needed to read
		// the name.
		assertEquals(friend.nickname, ((TextView) people.getAdapter().getView(0, null, people)
				.findViewById(R.id.invitation_myinvitation_username)).getText().toString());
	}

	/** jumpNativePage: a web address opens the web screen, a class name that screen, an unknown name nothing. */
	@Test
	public void aPagesBridgeCallOpensTheScreenItNames() throws Exception {
		signIn(student("13900004301", null));
		Intent page = new Intent().putExtra("url", TestServers.get().webBase() + "/pages/event1");
		Activity web = open("common.WebViewNoTitleActivity", page);
		// The bridge is found under the name "interfaceObj" and called by reflection, because its
		// class isn't imported.
		Object bridge = shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("interfaceObj");
		bridge.getClass().getMethod("jumpNativePage", String.class).invoke(bridge, S + "invitation.controller.InvitationNewActivity");
		assertEquals(S + "invitation.controller.InvitationNewActivity", shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		// A web address starts another WebViewNoTitleActivity that carries the address in its
		// "url" extra.
		bridge.getClass().getMethod("jumpNativePage", String.class).invoke(bridge, "http://127.0.0.1/pages/jump");
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(S + "common.WebViewNoTitleActivity", next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/pages/jump", next.getStringExtra("url"));
		// An unknown name starts nothing, so the queue of started activities is empty.
		bridge.getClass().getMethod("jumpNativePage", String.class).invoke(bridge, "no.such.Screen");
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	/** A link on the page to the same site opens in the page's view; one to another site goes to the browser. */
	@Test
	public void aLinkToAnotherSiteLeavesThePagesView() throws Exception {
		signIn(student("13900004501", null));
		String page = TestServers.get().webBase() + "/pages/event1";
		Activity web = open("common.WebViewNoTitleActivity", new Intent().putExtra("url", page));
		WebView view = webView(web.getWindow().getDecorView());
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
		// A link to another host leaves the view on the original page and starts an ACTION_VIEW
		// intent for the browser.
		client.shouldOverrideUrlLoading(view, "http://outside.example/offer");
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://outside.example/offer", browser.getDataString());
		// A link on the stub's own web address loads inside the same view.
		client.shouldOverrideUrlLoading(view, TestServers.get().webBase() + "/pages/jump");
		assertEquals(TestServers.get().webBase() + "/pages/jump", shadowOf(view).getLastLoadedUrl());
	}

	/** A comment with a quote comes back to the page's callback as one whole string. */
	@Test
	public void aCommentPostedFromThePageReachesItsCallbackWhole() throws Exception {
		signIn(student("13900004401", null));
		Activity web = open("common.WebViewNoTitleActivity", new Intent().putExtra("url", TestServers.get().webBase() + "/pages/event1"));
		WebView view = webView(web.getWindow().getDecorView());
		Object bridge = shadowOf(view).getJavascriptInterface("interfaceObj");
		bridge.getClass().getMethod("postUseDiscuss", int.class, String.class, int.class, String.class)
				.invoke(bridge, 0, "it's \"great\"", 1, "title");
		// The screen answers by loading a javascript: URL that calls postUseDiscussCallback.
		// String.valueOf keeps the poll from failing while nothing has loaded yet and the URL is
		// null.
		String prefix = "javascript:postUseDiscussCallback(";
		for (int i = 0; i < 100 && !String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(prefix); i++) {
			TestServers.idleFor(50);
		}
		String url = shadowOf(view).getLastLoadedUrl();
		// Strips the call's prefix and its closing parenthesis, so for postUseDiscussCallback("x")
		// the argument is "x" with its quotes. That parses as one JSON string, which itself holds
		// a JSON object whose content must keep both kinds of quote intact.
		String argument = url.substring(prefix.length(), url.length() - 1);
		String reply = com.google.gson.JsonParser.parseString(argument).getAsString();
		assertEquals("it's \"great\"", com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("content").getAsString());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(String screen, Intent intent) {
		Class<? extends Activity> c = null;
		try {
			c = (Class<? extends Activity>) Class.forName(S + screen);
		} catch (ClassNotFoundException notInTheBuildYet) {
			assumeTrue(screen + " is not in the build yet", false);
		}
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView found, or null if there
	 * is none.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/**
	 * Only registers the student; signing in is the separate signIn step.
	 */
	private static State.User student(String phone, String inviteCode) throws Exception {
		State.User u = TestServers.get().state.register(phone, "secret1");
		u.inviteCodeForReg = inviteCode;
		return u;
	}

	/**
	 * Installs a user object carrying only the uid and invite code as the app's current user.
	 */
	private static void signIn(State.User u) {
		UserInfoObject me = new UserInfoObject();
		me.setUid(u.uid);
		me.setInviteCode(u.inviteCode);
		UserInfoObject.setUserInfoObject(me);
	}
}
