/*
 * Shows the about screen: the installed version name from the package manager, a button whose
 * label is used as a phone number for the dialer, and a logo that shows the channel string after
 * three quick taps. Clicks on the button and the logo both go through onClick, which passes every
 * click on to the base class afterwards.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.utils.ChannelUtil;

public class AboutActivity extends SubFragmentActivity {
	private Button calling;
	private ImageView mAppLogoIv;
	private TextView version_tv;
	/**
	 * Uptime stamps of the last three logo taps, oldest first; the array length sets how many taps
	 * are needed.
	 */
	private long[] mHints = new long[2 + 1];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle("关于");
		calling = (Button) findViewById(R.id.btn_calling);
		version_tv = (TextView) findViewById(R.id.version_about);
		mAppLogoIv = (ImageView) findViewById(R.id.iv_about_app_logo);
		
		PackageManager pm;
		try {
			pm = this.getPackageManager();
			String pkName = this.getPackageName();
			// If the package lookup fails, the version text keeps whatever the layout gave it.
			String versionName = pm.getPackageInfo(pkName, 0).versionName;
			version_tv.setText("v" + versionName + " 版");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		calling.setOnClickListener(this);
		mAppLogoIv.setOnClickListener(this);
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	@Override
	public void onClick(View v) {
		String phonenum;
		switch (v.getId()) {
		case R.id.btn_calling:
			// The number dialed is the button's own label, so changing the label changes the
			// number; ACTION_DIAL only opens the dialer, and an empty label opens nothing.
			phonenum = calling.getText().toString().trim();
			if (phonenum != null && !phonenum.equals("")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phonenum));
				startActivity(intent);
			}
			break;
		case R.id.iv_about_app_logo:
			onClickLogoIv(v);
			break;
		}
		super.onClick(v);
	}

	/**
	 * 一秒内连续点击三次logo时显示渠道号
	 */
	public void onClickLogoIv(View v) {
		// Shifts the stamps left so the oldest drops out, then stores the new tap at the end.
		// Example: taps at 100, 500 and 900 ms leave {100, 500, 900}, and 900 - 100 = 800 <= 1000,
		// so the channel shows. The stamps are not reset after showing, so a fourth quick tap
		// shows it again.
		System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
		mHints[mHints.length - 1] = SystemClock.uptimeMillis();
		if (SystemClock.uptimeMillis() - mHints[0] <= 1000) {
			showChannel();
		}
	}
	public void showChannel(){
		Toast.makeText(this, ChannelUtil.getChannel(this), Toast.LENGTH_SHORT).show();
	}
}
