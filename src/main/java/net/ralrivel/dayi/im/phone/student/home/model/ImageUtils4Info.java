package net.ralrivel.dayi.im.phone.student.home.model;

import android.app.Activity;

/**
 * Picture helper of the old home screen; it keeps no state.
 */
public class ImageUtils4Info {
	public ImageUtils4Info(Activity activity) {
	}
}
