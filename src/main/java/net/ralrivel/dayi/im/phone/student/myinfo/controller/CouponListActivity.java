/*
 * Lists the user's coupons, either just for viewing or for picking one to return to the caller.
 * onCreate reads the mycoupon flag, a used coupon id and an optional type id from the intent,
 * requests the list through GetCouponList and attaches the adapter. mHandler later fills the
 * adapter or shows the empty text. Item clicks return the chosen coupon with RESULT_OK only when
 * mycoupon is false; the back button returns RESULT_CANCELED.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.Coupon;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CouponListRequestObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CouponListResObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetCouponList;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.model.CouponAdapter;

public class CouponListActivity extends SubFragmentActivity implements
		AdapterView.OnItemClickListener {
	CouponListActivity instance;
	CouponAdapter couponAdapter;
	ListView listview;
	TextView text;
	private String usedCouponId;
	private String typeId;
	/**
	 * Only GET_COUPON_LIST replies are handled; a negative arg2 means failure, with the message
	 * text in obj.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.GET_COUPON_LIST:
				if (msg.arg2 < 0) {
					String m = (String) msg.obj;
					if (m != null && m.length() > 0) {
						Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
					}
					return;
				} else {
					CouponListResObject couponListResObject = (CouponListResObject) msg.obj;
					// A null or empty list hides the list view and shows the text view instead.
					if (couponListResObject.getList() != null && couponListResObject.getList().size() != 0) {
						couponAdapter.couponList = couponListResObject.getList();
						couponAdapter.notifyDataSetChanged();
						listview.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
					}else {
						listview.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_couponlist);
		instance = this;
		boolean mycoupon = getIntent().getBooleanExtra("mycoupon", false);
		usedCouponId = getIntent().getStringExtra("usedCouponId");
		typeId = getIntent().getStringExtra("typeId");/*获取优惠劵类型*/
		listview = (ListView) instance.findViewById(R.id.listview);
		text = (TextView) instance.findViewById(R.id.text);
		GetCouponList getGroupList = new GetCouponList(mHandler, instance);
		CouponListRequestObject couponListRequestObject = new CouponListRequestObject();
		couponListRequestObject.setUid(UserInfoObject.getInstance(instance)
				.getUid());
		// A non-empty type id also sets type to "1" on the request; without one, neither field is
		// set.
		if (typeId!=null&&typeId.length()>0) {
			couponListRequestObject.setTypeId(typeId);
			couponListRequestObject.setType("1");
		}
		try {
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getGroupList.StartRequest(couponListRequestObject);
		couponAdapter = new CouponAdapter(instance, mycoupon);
		// When no usedCouponId extra is passed, the adapter keeps its own value.
		if (usedCouponId != null) {
			couponAdapter.usedCouponId = usedCouponId;
		}
		listview.setAdapter(couponAdapter);
		// In view-only mode no item listener is set, so tapping a coupon does nothing.
		if (!mycoupon) {
			listview.setOnItemClickListener(instance);
		}
		setTitle(R.string.coupons);
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; other clicks are not passed to the base class.
		if (v.getId() == getBackBtn().getId()) {
			instance.setResult(RESULT_CANCELED);
			instance.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's couponList, which is the list the handler installed.
		Coupon coupon = couponAdapter.couponList.get(position);
		Intent data = new Intent();
		// The coupon is put into the extra directly, which needs Coupon to be Serializable or
		// Parcelable for a putExtra overload to match.
		data.putExtra("coupon", coupon);
		instance.setResult(RESULT_OK, data);
		instance.finish();
	}
}
