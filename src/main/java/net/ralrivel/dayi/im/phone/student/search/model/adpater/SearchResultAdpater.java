/*
 * Turns a list of QuestionInfo into rows of search_result_listview_item, one row per entry, with
 * positions used as item ids. getView reuses recycled rows and refills title, body, time and
 * teacher name for each position.
 */
package net.ralrivel.dayi.im.phone.student.search.model.adpater;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.question.dataobject.QuestionInfo;

public class SearchResultAdpater extends BaseAdapter{
	private Context context;
	/**
	 * Stored as given, not copied, so getCount and getView see later changes to the caller's list;
	 * it must not be null.
	 */
	public List<QuestionInfo> resultObjectList;
	
	public SearchResultAdpater(Context context, List<QuestionInfo> resultObjectList) {
		this.context = context;
		this.resultObjectList = resultObjectList;
	}

	@Override
	public int getCount() {
		return resultObjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultObjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they come; only a null convertView inflates a new row
		// layout.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_result_listview_item, null);
		}
		
		TextView search_result_title = (TextView) convertView.findViewById(R.id.search_result_title);
		String title = resultObjectList.get(position).getTitle();
		// The title is wrapped in <strong> and parsed as HTML, so it shows bold and any markup
		// inside it is rendered too; nei is parsed the same way, while ctime and teachername are
		// set as plain text.
		search_result_title.setText(Html.fromHtml("<strong>"+title+"</strong>"));
		
		TextView search_result_context = (TextView) convertView.findViewById(R.id.search_result_context);
		String context = resultObjectList.get(position).getNei();
		search_result_context.setText(Html.fromHtml(context));
		
		TextView search_result_time = (TextView) convertView.findViewById(R.id.search_result_time);
		String time = resultObjectList.get(position).getCtime();
		search_result_time.setText(time);
		
		TextView search_result_answer_us = (TextView) convertView.findViewById(R.id.search_result_answer_us);
		String teachername = resultObjectList.get(position).getTeachername();
		search_result_answer_us.setText(teachername);
		
		return convertView;
	}

}
