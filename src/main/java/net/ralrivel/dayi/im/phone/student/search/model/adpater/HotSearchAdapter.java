/*
 * Shows keyword strings in the platform's one-line list row layout, each row displaying its string
 * exactly as given.
 */
package net.ralrivel.dayi.im.phone.student.search.model.adpater;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/** 热门搜索、最近搜索的关键字列表 */
public class HotSearchAdapter extends ArrayAdapter<String> {

	public HotSearchAdapter(Activity activity, List<String> keywords) {
		super(activity, android.R.layout.simple_list_item_1, keywords);
	}
}
