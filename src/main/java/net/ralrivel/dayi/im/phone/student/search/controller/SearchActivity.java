/*
 * Lets the user pick a search keyword from hot keywords, recent history or typed text, and opens
 * SearchResultActivity with it. InitVars builds SearchView and requests hot keywords;
 * GetHotKeywords answers through handler, which fills hotKeywords and binds hotAdapter. Switching
 * to the recent tab reads stored history synchronously, reverses it into recentSearches and binds
 * recentAdapter. onItemClick indexes whichever list matches the checked tab, so each list must
 * stay in step with its adapter. Every route ends in gotoResult, which sends the keyword as an
 * intent extra.
 */
package net.ralrivel.dayi.im.phone.student.search.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.search.dataobject.SearchHistory;
import net.ralrivel.dayi.im.httplayer.both.search.webservice.GetHotKeywords;
import net.ralrivel.dayi.im.httplayer.both.search.webservice.GetSearchHistory;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.search.model.adpater.HotSearchAdapter;
import net.ralrivel.dayi.im.phone.student.search.view.SearchView;

/**
 * Search screen with two tabs: hot keywords (hotKeywords, hotAdapter, remen_search_list) and recent searches
 * (recentSearches, recentAdapter, my_search_list). Tapping any row opens SearchResultActivity with that row's
 * keyword.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	/**
	 * Holds this activity; set in InitVars and used as the Context for views, requests, adapters
	 * and intents.
	 */
	SearchActivity instance;
	SearchView view;
	private HotSearchAdapter hotAdapter;
	private HotSearchAdapter recentAdapter;
	/**
	 * Both lists are indexed by row position in onItemClick, so each must hold the same entries,
	 * in the same order, as the adapter shown for its tab.
	 */
	private List<String> hotKeywords = new ArrayList<String>();
	private List<String> recentSearches = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InitVars sets the content view and fires the first hot-keyword request, so the hot tab
		// is filled without a tab change.
		InitVars();
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
	}
	
	private void InitVars() {
		this.instance = this;
		view = new SearchView(instance);
		setContentView(view.GetViewInstance());
		GetHotKeywords mGetHotKeywords = new GetHotKeywords(handler, instance);
		mGetHotKeywords.StartRequest();
	}

	/**
	 * Created in a field initializer on the UI thread, so with no Looper given it delivers
	 * GetHotKeywords replies on that thread, where views may be touched. The loading dialog is
	 * cancelled for every message, whatever its arg1.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			LoadingDialog.cancelLoadingDialog();
			switch (message.arg1) {
			// keyword list response; negative arg2 carries an error message
			case Vars.GETHOTKEYWORDS:
				if (message.arg2 < 0) {
					String m = (String) message.obj;
					if (m != null && m.length() > 0) {
						Toast.makeText(SearchActivity.this.context, (CharSequence) m, 1000).show();
					} else {
						Toast.makeText(SearchActivity.this.context, (CharSequence) m, 1000).show();
					}
					break;
				}
				List<String> data = (List<String>) message.obj;
				// A null or empty reply leaves the list view as it is. The adapter is built and
				// bound on every non-empty reply, so it always shows the list that taps index.
				if (data != null && data.size() > 0) {
					hotKeywords = data;
					if (hotAdapter == null) {
						hotAdapter = new HotSearchAdapter(instance, hotKeywords);
						instance.view.remen_search_list.setAdapter(hotAdapter);
					} else {
						hotAdapter = new HotSearchAdapter(instance, hotKeywords);
						instance.view.remen_search_list.setAdapter(hotAdapter);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same handling as handler, but it feeds recentSearches, recentAdapter and my_search_list.
	 */
	private final Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			LoadingDialog.cancelLoadingDialog();
			switch (message.arg1) {
			// keyword list response; negative arg2 carries an error message
			case Vars.GETHOTKEYWORDS:
				if (message.arg2 < 0) {
					String m = (String) message.obj;
					if (m != null && m.length() > 0) {
						Toast.makeText(SearchActivity.this.context, (CharSequence) m, 1000).show();
					} else {
						Toast.makeText(SearchActivity.this.context, (CharSequence) m, 1000).show();
					}
					break;
				}
				recentSearches = (List<String>) message.obj;
				if (recentSearches != null && hotKeywords.size() > 0) {
					if (recentAdapter == null) {
						recentAdapter = new HotSearchAdapter(instance, recentSearches);
						instance.view.my_search_list.setAdapter(recentAdapter);
					} else {
						recentAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and reports the key as handled; any other key goes to the base
		// class and its result is returned.
		boolean r = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			instance.finish();
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_list_back:
			SearchActivity.this.finish();
			break;
		case R.id.btn_search_list:
			String keyword = instance.view.keyword.getText().toString();
			// An empty entry shows a prompt and returns before gotoResult, so no result screen
			// opens.
			if (keyword == null || keyword.length() == 0) {
				Toast.makeText(instance, "请输入关键字", Toast.LENGTH_LONG).show();
				return;
			}
			gotoResult(keyword);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list is chosen by which tab is checked, not by the parent view; with neither checked
		// a tap does nothing. Position must lie inside that list or get throws.
		if (instance.view.remen_search.isChecked()) {
			String keyword = hotKeywords.get(position);
			gotoResult(keyword);
		} else if (instance.view.zuijin_search.isChecked()) {
			String keyword = recentSearches.get(position);
			gotoResult(keyword); 
		}
	}
	private void gotoResult(String str) {
		Intent in = new Intent();
		// SearchResultActivity reads this "keyword" extra in its InitVars and searches only when
		// it is non-empty.
		in.putExtra("keyword", str);
		in.setClass(instance, SearchResultActivity.class);
		startActivity(in);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every selection of the hot tab starts a new request instead of reusing hotKeywords; the
		// reply is handled in handler. The checked tab gets white text and the other orange, and
		// only its list is visible.
		if (checkedId == R.id.remen_search) {
			GetHotKeywords mGetHotKeywords = new GetHotKeywords(handler, instance);
			mGetHotKeywords.StartRequest();
			instance.view.remen_search.setTextColor(getResources().getColor(R.color.white));
			instance.view.zuijin_search.setTextColor(getResources().getColor(R.color.orange));
			instance.view.remen_search_list.setVisibility(View.VISIBLE);
			instance.view.my_search_list.setVisibility(View.GONE);
		} else if (checkedId == R.id.zuijin_search) {
			new GetSearchHistory(instance);
			// History is read directly here, not through a handler. A null result keeps the
			// previous contents of recentSearches.
			List<SearchHistory> listhis = GetSearchHistory.getHistory("searchTime");
			if (listhis != null) {
				// recentSearches is cleared before refilling, so no entries from an earlier selection
				// remain. History [a, b, c] gives recentSearches [c, b, a].
				recentSearches.clear();
				int len = listhis.size();
				// newest entries first
				for(int i=len-1; i>=0; i--) {
					recentSearches.add(listhis.get(i).getKeyword());
				}
			}
			// With no entries nothing is bound or refreshed; otherwise the adapter is created on
			// the first non-empty visit and only notified after that.
			if (recentSearches != null && recentSearches.size() > 0) {
				if (recentAdapter == null) {
					recentAdapter = new HotSearchAdapter(instance, recentSearches);
					instance.view.my_search_list.setAdapter(recentAdapter);
				} else {
					recentAdapter.notifyDataSetChanged();
				}
			}
			instance.view.remen_search.setTextColor(getResources().getColor(R.color.orange));
			instance.view.zuijin_search.setTextColor(getResources().getColor(R.color.white));
			instance.view.remen_search_list.setVisibility(View.GONE);
			instance.view.my_search_list.setVisibility(View.VISIBLE);
		}
	}
}
