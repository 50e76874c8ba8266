/*
 * Inflates the search screen: a keyword field, a search button, a radio group that switches
 * between two result lists, and a back button. Every event goes to the owning SearchActivity,
 * which serves as the click listener, the item-click listener and the checked-change listener. The
 * view keeps no state of its own beyond these references.
 */
package net.ralrivel.dayi.im.phone.student.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.search.controller.SearchActivity;

public class SearchView extends AbstractBaseActivityView {

	private View instance;
	private SearchActivity controller;
	
	public EditText keyword;
	public ImageView search;
	public RadioGroup sub_tab;
	public RadioButton remen_search;
	public RadioButton zuijin_search;
	public ListView remen_search_list;
	public ListView my_search_list;
	public ImageButton search_list_back;
	
	public SearchView(SearchActivity parentController)
	{
		controller = parentController;
		instance = View.inflate(controller, R.layout.activity_search, null);
		// Tagging the root with the activity lets code holding the view reach its controller.
		instance.setTag(controller);
		initControls();
	}
	
	private void initControls()
	{
		keyword = (EditText)instance.findViewById(R.id.string_keyword_search);
		search = (ImageView)instance.findViewById(R.id.btn_search_list);
		sub_tab = (RadioGroup)instance.findViewById(R.id.main_tab_check_teaher);
		// Tab changes report the checked radio id to the activity, which decides which of the two
		// lists is in use.
		sub_tab.setOnCheckedChangeListener(controller);
		remen_search = (RadioButton)instance.findViewById(R.id.remen_search);
		zuijin_search = (RadioButton)instance.findViewById(R.id.zuijin_search);
		remen_search_list = (ListView)instance.findViewById(R.id.remen_search_list);
		my_search_list = (ListView)instance.findViewById(R.id.my_search_list);
		search.setOnClickListener(controller);
		// Both lists share one item-click listener, so the activity must tell them apart by the
		// parent view it receives.
		remen_search_list.setOnItemClickListener(controller);
		my_search_list.setOnItemClickListener(controller);
		
		search_list_back = (ImageButton)instance.findViewById(R.id.search_list_back);
		// The back button shares the same click listener as the search button, so the handler has
		// to tell them apart by view id.
		search_list_back.setOnClickListener(controller);
	}
	
	@Override
	public String GetTitle() {
		return "";
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

	@Override
	public BaseActivity getController() {
		return controller;
	}
}
