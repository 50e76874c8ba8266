/*
 * Static helpers over platform services, with no shared state. They size a ListView to fit its
 * rows, read the visible window frame, read a manifest meta-data string, return the installation
 * id and name the top activity.
 */
package net.ralrivel.dayi.im.phone.student.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class AndroidUtils {

	/** 让ListView按全部条目的高度展开（嵌在ScrollView中时使用） */
	public static void adapterListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		// Each row is built anew and measured with an unspecified size (0, 0), so a row whose
		// width depends on its parent may measure differently here than when it is shown.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows. For example, 3 rows of 50 px with 2 px dividers give
		// 150 + 2 × 2 = 154 px. An empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 应用可用的显示区域（不含状态栏） */
	public static Rect getAppRect(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect;
	}

	public static String getApplicationMetadataValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Null comes back when the manifest has no meta-data block, the key is absent, or the
			// package lookup fails.
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getDeviceId(Context context) {
		// Delegates to Installation, so the value is the per-install id created on first use, not
		// a hardware identifier.
		return Installation.id(context);
	}

	/** 当前最上层的Activity类名，没有时为空字符串 */
	public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single front task is requested. Its top activity's class name is the answer.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}
}
