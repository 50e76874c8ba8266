/*
 * Shows the private-teacher home screen: it inflates the layout, starts an asynchronous request
 * for banner image URLs, and wires taps to open the request screen, dial either service number or
 * open the consultation screen. The request result arrives on picHandler. A non-empty URL list
 * builds one navigation dot per URL, gives the pager an adapter over the same list, then installs
 * a page listener. mPageDotViews and mLastPageIndex are shared between initPageDotLayout and that
 * listener. The dots must exist before the listener runs, because it looks dots up by page
 * position.
 */
package net.ralrivel.dayi.im.phone.student.privateteacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.converter.DpAndPx;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.PrivateTeacherIndexPicsDo;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice.QueryIndexPagePicList;
import net.ralrivel.dayi.im.phone.student.fudao.controller.ConsultCustomActivity;
import net.ralrivel.dayi.im.phone.student.privateteacher.MyPagerAdapter;
import net.ralrivel.dayi.im.phone.student.privateteacher.RequestPrivateTeacherActivity;

public class PrivateTeacherIndexFragment extends Fragment {
	private ViewPager vp;
	private View view;
	private List<String> urlList; //封装图片的URL字符串
	private LinearLayout mPageDotLayout; //封装页面导航点的布局
	private List<View> mPageDotViews = new ArrayList<View>(); // 封装页面导航点布局的视图集合
	private int mLastPageIndex = 0; //上一个页面的页编号
	private RelativeLayout tv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// The inflated root is kept in a field because picHandler later hands it to
		// initPageDotLayout to find the dot container.
		view = inflater.inflate(R.layout.private_teacher_index_fragment, null);
		
		vp = (ViewPager) view.findViewById(R.id.private_teacher_index_fragment_vp);
		
		// picHandler is a field initializer, so it is already set when this runs; the response is
		// delivered to it later, not returned here.
		QueryIndexPagePicList qi = new QueryIndexPagePicList(picHandler, getActivity());
		qi.startRequest();
		
		Button btn = (Button) view.findViewById(R.id.private_teacher_index_fragment_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到请求授课助教界面
				Intent intent = new Intent(PrivateTeacherIndexFragment.this.getActivity(), RequestPrivateTeacherActivity.class);
				PrivateTeacherIndexFragment.this.startActivity(intent);
			}
		});
		
		//拨打服务电话动作作绑定
		view.findViewById(R.id.private_teacher_index_fragment_servicePhone_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped view supplies the number: its own text becomes the dial target.
				dialServicePhone((TextView) v);
			}
		});
		
		//拨打服务电话动作作绑定
		view.findViewById(R.id.private_teacher_index_fragment_servicePhone_tv2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialServicePhone((TextView) v);
			}
		});
		
		tv  = (RelativeLayout) view.findViewById(R.id.onclick_custom);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent consultIntent = new Intent(getActivity(), ConsultCustomActivity.class);
				startActivity(consultIntent);
			}
		});
		
		return view;
	}
	
	private Handler picHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A response can arrive after the fragment has left its activity; with no activity
			// there is no context for the toast or the adapter, so the message is dropped.
			if(PrivateTeacherIndexFragment.this.getActivity() == null) {
				return;
			}
			// arg2 of 0 means success; any other value shows msg.obj as a toast, or a fixed
			// message when obj is null.
			if(msg.arg2 == 0) {
				switch(msg.arg1) {
					case QueryIndexPagePicList.QUERY_INDEX_PAGE_PIC_LIST :
						PrivateTeacherIndexPicsDo privateTeacherIndexPicsDo = (PrivateTeacherIndexPicsDo)msg.obj;
						urlList = privateTeacherIndexPicsDo.getUrlList();
						// A null or empty list leaves the pager without an adapter and no dots are
						// built.
						if(urlList != null && !urlList.isEmpty()) {
							initPageDotLayout(view);
							MyPagerAdapter adapter = new MyPagerAdapter(PrivateTeacherIndexFragment.this.getActivity(), urlList);
							vp.setAdapter(adapter);
							vp.setCurrentItem(0);
							
							vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								
								@Override
								public void onPageSelected(int position) {
									// The new page's dot is checked first, then the previous one
									// is marked passed; swiping from page 0 to 2 checks dot 2,
									// unchecks dot 0 and stores 2.
									mPageDotViews.get(position).setBackgroundResource(R.drawable.private_teacher_checked_point);
									mPageDotViews.get(mLastPageIndex).setBackgroundResource(R.drawable.private_teacher_passed_point);
									mLastPageIndex = position;
								}
								
								@Override
								public void onPageScrolled(int arg0, float arg1, int arg2) {
									
								}
								
								@Override
								public void onPageScrollStateChanged(int arg0) {
									
								}
							});
						}
						break;
				}
			} else  {
				Toast.makeText(PrivateTeacherIndexFragment.this.getActivity(), msg.obj == null ? "服务器返回错误信息为空！":msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * 初始化页面导航点布局
	 * 
	 */
	private void initPageDotLayout(View rootView) {
		Activity activity = this.getActivity();
		mPageDotLayout = (LinearLayout) rootView.findViewById(R.id.index_fragment_point_lin);
		// Dot count equals the URL count, the same list the adapter receives, so positions map one
		// to one onto dots.
		int nDot = this.urlList.size();
		for (int i = 0; i < nDot; i++) {
			ImageView view = new ImageView(activity);
			// Each dot is 7dp square; only dots after the first get a 10dp left margin, so the row
			// has no leading gap.
			LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(DpAndPx.dip2px(activity, 7), DpAndPx.dip2px(activity, 7));
			if(i > 0) {
				lpImg.setMargins(DpAndPx.dip2px(activity, 10), 0, 0, 0);
			}
			view.setLayoutParams(lpImg);
			// The first dot starts checked, matching setCurrentItem(0) and mLastPageIndex's
			// initial 0.
			if(i == 0) {
				view.setBackgroundResource(R.drawable.private_teacher_checked_point);
			} else {
				view.setBackgroundResource(R.drawable.private_teacher_passed_point);
			}
			mPageDotLayout.addView(view);
			mPageDotViews.add(view);
		}
	}
	
	/**
	 * 利用隐式意图拨打服务电话
	 */
	private void dialServicePhone(TextView tv) {
		try {//调用打电话接口
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv.getText()));
			PrivateTeacherIndexFragment.this.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String msg = "设备不支持打电话";
			Log.i("DialNotSupport", msg);
			Toast.makeText(PrivateTeacherIndexFragment.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
