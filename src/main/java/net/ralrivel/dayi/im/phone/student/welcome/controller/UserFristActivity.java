/*
 * Shows three inflated guide pages in a ViewPager through MyPagerAdapter. Tapping the image on the
 * last page opens RegisterActivity and closes this screen. The page views are built first, and
 * only then is the pager given them.
 */
package net.ralrivel.dayi.im.phone.student.welcome.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

import java.util.ArrayList;

import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.welcome.model.adapter.MyPagerAdapter;

public class UserFristActivity extends BaseActivity {

	private ViewPager mViewPager;
	LayoutInflater mInflater;
	private ArrayList<View> mPageViews;
	private ImageView image;
	private ViewGroup mainViewGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView adds content, or Android
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = getLayoutInflater();
		mPageViews = new ArrayList<View>();
		mPageViews.add(mInflater.inflate(R.layout.weclomefirest01, null));
		mPageViews.add(mInflater.inflate(R.layout.weclomefirest02, null));
		mPageViews.add(mInflater.inflate(R.layout.weclomefirest03, null));
		// Index 2 is the third guide page, the only page with a click target. The listener is
		// attached before the list reaches the adapter.
		image = (ImageView) mPageViews.get(2).findViewById(R.id.weclome03);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserFristActivity.this, RegisterActivity.class);
				startActivity(intent);
				// finish removes the guide from the back stack, so Back from registration does not
				// return here.
				finish();
			}
		});

		mainViewGroup = (ViewGroup) mInflater.inflate(R.layout.userfrist, null);
		setContentView(mainViewGroup);
		mViewPager = (ViewPager) mainViewGroup.findViewById(R.id.myviewpager);
		mViewPager.setAdapter(new MyPagerAdapter(mPageViews));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the current active activity each time it comes to the front.
		BaseActivity.setCurrentActiveActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Clearing the list drops the page views before the activity is torn down.
		mPageViews.clear();
		mPageViews = null;
		super.onDestroy();
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

}
