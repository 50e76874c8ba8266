/*
 * Returns the display metrics, such as density and pixel size, of the context's resources.
 */
package net.ralrivel.dayi.whiteboard.components.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UiUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
