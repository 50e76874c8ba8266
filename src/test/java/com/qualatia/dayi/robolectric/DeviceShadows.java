package com.qualatia.dayi.robolectric;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.TabHost;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device parts that Robolectric lacks (robolectric.properties names these shadows). The main
 * screen's tabs run as real child activities: Robolectric's own tab shadows never start a child, so
 * these empty ones let the framework's TabActivity, ActivityGroup, TabHost and TabSpec code run.
 */
public final class DeviceShadows {
	private DeviceShadows() {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The child's launch asks the SDK-sandbox check, which needs a system context Robolectric lacks. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * A loading spinner that repeats without end keeps Robolectric's paused looper busy for ever; under
	 * test every animation runs its one turn.
	 */
	@Implements(Animation.class)
	public static class FiniteAnimation {
		@Implementation
		protected void setRepeatCount(int repeatCount) {
		}
	}

	/**
	 * The X5 browser engine's start-up looks for an engine download on a thread of its own that
	 * outlives a test and holds the SDK's lock; under test the system WebView serves, as on a device
	 * without X5.
	 */
	@Implements(className = "com.tencent.smtt.sdk.QbSdk", isInAndroidSdk = false)
	public static class NoX5Download {
		@Implementation
		protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
		}
	}

	/** A tab activity's getParent() is the tab host, as on a device. */
	@Implements(Activity.class)
	public static class ChildAwareActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		@Override
		protected Activity getParent() {
			Activity parent = super.getParent();
			return parent != null ? parent : ReflectionHelpers.<Activity>getField(real, "mParent");
		}
	}
}
