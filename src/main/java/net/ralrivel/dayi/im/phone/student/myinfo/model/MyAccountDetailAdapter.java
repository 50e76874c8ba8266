/*
 * Turns MyAccountDetail records into list rows showing a name, an expiry label and a remaining
 * amount. setDetailList supplies the records, getCount treats a missing list as empty, and getView
 * reuses row views through a ViewHolder kept in the view's tag. Rows whose disable value is 1 are
 * greyed with HTML font tags. A remaining value made of a number followed by 分 is parsed to choose
 * between the raw text and 不限.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.model;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetail;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.MyAccountDetailActivity;

public class MyAccountDetailAdapter extends BaseAdapter {
	private MyAccountDetailActivity myAccountDetailActivity;
	private List<MyAccountDetail> detailList = null;
	private ListView listView;
	public boolean isLingCard = false;

	public MyAccountDetailAdapter(MyAccountDetailActivity myAccountDetailActivity, ListView listView) {
		this.myAccountDetailActivity = myAccountDetailActivity;
		this.listView = listView;
	}

	/**
	 * Keeps the caller's list itself and does not refresh the view; until a list is set getCount
	 * returns 0, so no rows are requested.
	 */
	public void setDetailList(List<MyAccountDetail> detailList){
		this.detailList = detailList;
	}

	@Override
	public int getCount() {
		return detailList == null ? 0 : detailList.size();

	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyAccountDetail detail = detailList.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(myAccountDetailActivity, R.layout.myaccount_detail_list_item, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.detail_item_name);
			holder.txtTime = (TextView) convertView.findViewById(R.id.detail_item_time);
			holder.txtRemain = (TextView) convertView.findViewById(R.id.detail_item_remain);
			// The holder stored in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtName.setText(detail.getName());
		if(detail.getDisable() == 1) {
			holder.txtTime.setText(Html.fromHtml("<font color='#AEAEAE'>" + detail.getExpireTimeLabel() + "</font>"));
		} else {
			holder.txtTime.setText(detail.getExpireTimeLabel());
		}
		// indexOf returns -1 when 分 is absent and 0 when it is the first character; both cases
		// take the plain-text branch at the end.
		int minuteIndex = detail.getRemain().indexOf("分");
		if(minuteIndex > 0) {
			// The text before 分 must parse as an int. For 300分 the prefix 300 is below 20000, so
			// the text is shown as is; for 25000分 the row shows 不限 regardless of disable.
			if(Integer.parseInt(detail.getRemain().substring(0, minuteIndex)) >= 20000) {
				holder.txtRemain.setText("不限");
			} else {
				if(detail.getDisable() == 1) {
					holder.txtRemain.setText(Html.fromHtml("<font color='#AEAEAE'>" + detail.getRemain() + "</font>"));
				} else {
					holder.txtRemain.setText(detail.getRemain());
				}
			}
			// The greyed name with its extra red line is set only in this branch, so a disabled
			// row whose remain has no number before 分 keeps the plain name set above.
			if(detail.getDisable() == 1) {
				String nameStr = "<font color='#AEAEAE'>" + detail.getName() + "</font><br><font color='#FF0000'><small>限领取设备使用<small></font>";
				holder.txtName.setText(Html.fromHtml(nameStr));
			}
		} else {
			holder.txtRemain.setText(detail.getRemain());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		TextView txtTime;
		TextView txtRemain;
	}
}
