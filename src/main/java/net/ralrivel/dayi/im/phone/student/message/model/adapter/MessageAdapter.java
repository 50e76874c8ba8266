/*
 * List adapter over a public ArrayList of MessageDataObject that callers fill directly; each row
 * is message_list_item with nickname, note and an unread badge.
 */
package net.ralrivel.dayi.im.phone.student.message.model.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.ArrayList;

import net.ralrivel.dayi.im.httplayer.both.message.dataobject.MessageDataObject;

/** 消息列表：发送者、内容，未读消息显示红点 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * Callers change it directly; notifyDataSetChanged must follow a change for the list to
	 * redraw.
	 */
	public ArrayList<MessageDataObject> arrayList = new ArrayList<MessageDataObject>();
	private Activity activity;

	public MessageAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only when nothing is recycled; all three views below are set on each call, so
		// reused rows show no stale values.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.message_list_item, null);
		}
		MessageDataObject message = arrayList.get(position);
		((TextView) convertView.findViewById(R.id.message_item_title_ask)).setText(message.getNickname());
		((TextView) convertView.findViewById(R.id.message_item_note)).setText(message.getNote());
		// Only the exact string "1" shows the badge; null, "0" or anything else hides it with
		// GONE.
		convertView.findViewById(R.id.message_item_new).setVisibility(
				"1".equals(message.getNew_message()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
