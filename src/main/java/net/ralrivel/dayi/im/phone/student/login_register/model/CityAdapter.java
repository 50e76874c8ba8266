/*
 * ArrayAdapter of Province rows built on city_lv_it, whose city_name TextView shows each
 * province's getName.
 */
package net.ralrivel.dayi.im.phone.student.login_register.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;

/** 省份列表，每行显示省名 */
public class CityAdapter extends ArrayAdapter<Province> {

	public CityAdapter(Activity context, List<Province> list) {
		super(context, R.layout.city_lv_it, R.id.city_name, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs the row root to be the TextView; super.getView first sets its text from
		// toString, and setText here replaces that.
		TextView name = (TextView) super.getView(position, convertView, parent);
		name.setText(getItem(position).getName());
		return name;
	}
}
