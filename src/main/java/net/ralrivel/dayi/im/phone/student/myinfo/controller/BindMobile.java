/*
 * Activity with no behavior of its own beyond an empty navigation-broadcast handler.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;

import com.wellevio.lib.controls.controller.BaseActivity;

public class BindMobile extends BaseActivity {

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

}
