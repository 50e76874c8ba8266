/*
 * Inflates the search-result screen, finds its title, back button, result list and empty-result
 * tip, and sends back-button clicks and list item clicks to the owning SearchResultActivity. That
 * activity acts as both the click listener and the controller the view reports.
 */
package net.ralrivel.dayi.im.phone.student.search.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.search.controller.SearchResultActivity;

public class SearchResultView extends AbstractBaseActivityView {

	private View instance;
	private SearchResultActivity controller;
	
	public TextView title_text;
	public ImageButton back;
	public ListView listViewSearchResult;
	public TextView no_result_tips;
	public TextView title_bar_text_tishi;
	
	public SearchResultView(SearchResultActivity parentController)
	{
		controller = parentController;
		// Inflated with no parent, so the root is attached only when the activity shows it.
		instance = View.inflate(controller, R.layout.activity_search_result, null);
		// Tagging the root with the activity lets any code holding the view get back to its
		// controller.
		instance.setTag(controller);
		initControls();
	}
	
	private void initControls()
	{
		title_text = (TextView)instance.findViewById(R.id.title_text);
		// The visible title is set here, while GetTitle returns an empty string.
		title_text.setText("搜索结果");
		back = (ImageButton)instance.findViewById(R.id.search_result_back);
		back.setOnClickListener(controller);
		listViewSearchResult = (ListView)instance.findViewById(R.id.listViewSearchResult);
		no_result_tips = (TextView)instance.findViewById(R.id.no_result_tips);
		listViewSearchResult.setOnItemClickListener(controller);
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
