/*
 * Binds a list of Coupon objects to coupon cells in an Android list. Callers fill the public
 * couponList and may set usedCouponId. Each getView call looks up the cell's views again and fills
 * in the texts. It picks the background and status colour from the coupon's description, then
 * shows or hides the status text and the duigou image according to the mycoupon flag and the
 * selected id.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.LinkedList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.Coupon;

public class CouponAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty and is filled by callers directly; getCount and getView read its current
	 * contents on each call.
	 */
	public  List<Coupon> couponList; 
	/**
	 * Id of the coupon whose row shows the duigou image, compared ignoring case; null means no row
	 * shows it.
	 */
	public String usedCouponId;
	private boolean mycoupon;
	public CouponAdapter(Context context, boolean mycoupon) {
		this.context = context;
		couponList = new LinkedList<Coupon>();
		this.mycoupon = mycoupon;
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Coupon coupon = couponList.get(position);
		if(convertView == null){
			// Views are found by id on every call rather than through a holder, and every one of
			// them is set below, so a recycled cell is fully rebound.
			convertView = View.inflate(context, R.layout.couponcell, null);
		}
		LinearLayout cover =  (LinearLayout) convertView.findViewById(R.id.cover);
		TextView couponTitle = (TextView) convertView.findViewById(R.id.couponTitle);
		TextView couponEndTime = (TextView) convertView.findViewById(R.id.couponEndTime);
		TextView couponRule = (TextView) convertView.findViewById(R.id.couponRule);
		TextView couponStatus = (TextView) convertView.findViewById(R.id.couponStatus);
		TextView couponValue = (TextView) convertView.findViewById(R.id.couponValue);
		ImageView duigou = (ImageView) convertView.findViewById(R.id.duigou);
		couponValue.setText(coupon.getRmb());
		couponTitle.setText(coupon.getName());
		couponEndTime.setText("到期时间:"+coupon.getEndtime());
		couponRule.setText(coupon.getRule());
		couponStatus.setText(coupon.getDesc());
		
		// Only a description equal to 未使用 gets the youhuijuan background and the 0xffff5A00 status
		// colour; any other text gets the hui background and the 0xff8F8F8D colour.
		if(coupon.getDesc().equals("未使用")){
			cover.setBackgroundResource(R.drawable.youhuijuan);
			couponStatus.setTextColor(0xffff5A00);
		}else{
			cover.setBackgroundResource(R.drawable.hui);
			couponStatus.setTextColor(0xff8F8F8D);
		}
		if(mycoupon){
			couponStatus.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the status text's space in the cell layout when
			// mycoupon is false.
			couponStatus.setVisibility(View.INVISIBLE);
		}
		if(usedCouponId != null && usedCouponId.equalsIgnoreCase(coupon.getId())){
			duigou.setVisibility(View.VISIBLE);
		}else{
			duigou.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	
}
