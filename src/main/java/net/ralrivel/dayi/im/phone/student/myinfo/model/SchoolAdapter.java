/*
 * ArrayAdapter of School rows that reuses the city_lv_it layout, showing getSchoolname in the
 * city_name TextView.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.School;

/** 学校列表，每行显示校名 */
public class SchoolAdapter extends ArrayAdapter<School> {

	public SchoolAdapter(Activity context, List<School> list) {
		super(context, R.layout.city_lv_it, R.id.city_name, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView sets the text from School.toString and inflates a new row when convertView
		// is null; the school name then replaces that text.
		TextView name = (TextView) super.getView(position, convertView, parent);
		name.setText(getItem(position).getSchoolname());
		return name;
	}
}
