/*
 * Two switches on the message settings screen are bound to boolean keys in the private preferences
 * file "sp": ifCheckNewVersion and ifPushNotify, both true when unset. OnChanged stores the new
 * state of whichever switch changed and commits it at once. The second switch also enables or
 * disables the Umeng push agent. Its asynchronous result is only logged, and the preference is
 * saved whatever that result is.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualatia.dayi.R;
import com.umeng.message.IUmengCallback;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.view.WiperSwitch;
import net.ralrivel.dayi.im.phone.student.umeng.LogUtil;
import net.ralrivel.dayi.im.phone.student.umeng.UmengHelper;

public class SettingMessageActivity extends SubFragmentActivity implements
		WiperSwitch.OnChangedListener {
	/**
	 * Created once in onCreate and reused by every OnChanged call.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences sp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_message);
		setTitle(R.string.setting_title);
		sp = this.getSharedPreferences("sp", MODE_PRIVATE);
		editor = sp.edit();

		// Missing keys read as true, so both switches start on for a new install.
		boolean ifCheckNewVersion = sp.getBoolean("ifCheckNewVersion", true);
		boolean ifPushNotify = sp.getBoolean("ifPushNotify", true);

		WiperSwitch mine_find_wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch1);
		mine_find_wiperSwitch.setChecked(ifCheckNewVersion);
		mine_find_wiperSwitch.setOnChangedListener(this);

		WiperSwitch mine_location_wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch2);
		mine_location_wiperSwitch.setChecked(ifPushNotify);
		mine_location_wiperSwitch.setOnChangedListener(this);

	}


	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		switch (wiperSwitch.getId()) {

		// Only stores the flag; this class does not act on the version-check setting itself.
		case R.id.wiperSwitch1:
			if (checkState) {
				editor.putBoolean("ifCheckNewVersion", true);
			} else {
				editor.putBoolean("ifCheckNewVersion", false);
			}
			// commit writes synchronously, so the value is on disk before the next change.
			editor.commit();
			break;
		case R.id.wiperSwitch2:

			// When no push agent is available, the push call is skipped but the preference below
			// is still written.
			if (UmengHelper.getPushAgent() != null) {
                if (checkState) {
                    UmengHelper.getPushAgent().enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.d("push enabled successfully");
                        }

                        @Override
                        public void onFailure(final String errorCode, final String errorMessage) {
                            LogUtil.d("push enabled failed");
                        }
                    });
                } else {
                    UmengHelper.getPushAgent().disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.d("push disabled successfully");
                        }

                        @Override
                        public void onFailure(final String errorCode, final String errorMessage) {
                            LogUtil.d("push disabled failed");
                        }
                    });
                }
            }
			if (checkState) {
				editor.putBoolean("ifPushNotify", true);

			} else {

				editor.putBoolean("ifPushNotify", false);
			}
			editor.commit();
			break;
		}

	}

}
