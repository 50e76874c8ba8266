/*
 * Grid adapter over an int array of drawable resource ids: the item is the id, the item id is the
 * position, and each cell is a square ImageView.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.wellevio.lib.converter.DpAndPx;

/**
 * 分享平台图标表格的适配器：每格一个图标
 */
public class GvInvitationAdapter extends BaseAdapter {
	private int[] icons;
	private Activity activity;

	public GvInvitationAdapter(int[] icons, Activity activity) {
		this.icons = icons;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A passed-in ImageView is reused; any other convertView, or none, gets a new one.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		// 48dp converted by DpAndPx.dip2px and applied on every call, so a recycled cell is
		// resized too.
		int size = DpAndPx.dip2px(activity, 48.0F);
		iv.setLayoutParams(new GridView.LayoutParams(size, size));
		iv.setImageResource(icons[position]);
		return iv;
	}
}
