/*
 * Runs a keyword search and lists the matching questions. InitVars takes the keyword from the
 * starting intent, sends it through SearchByKeyword and shows a loading dialog; handler cancels
 * the dialog and either toasts an error, binds the results to a SearchResultAdpater, or shows
 * no_result_tips when nothing came back. The results are kept in list, which onItemClick reads to
 * open AnswerActivity for the tapped question.
 */
package net.ralrivel.dayi.im.phone.student.search.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.question.dataobject.QuestionInfo;
import net.ralrivel.dayi.im.httplayer.both.search.webservice.SearchByKeyword;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.question.controller.AnswerActivity;
import net.ralrivel.dayi.im.phone.student.search.model.adpater.SearchResultAdpater;
import net.ralrivel.dayi.im.phone.student.search.view.SearchResultView;

public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	SearchResultActivity instance;
	SearchResultView view;
	private List<QuestionInfo> list = new ArrayList<QuestionInfo>();
	private String keyword;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
	}

	private void InitVars() {
		this.instance = this;
		view = new SearchResultView(instance);
		setContentView(view.GetViewInstance());
		// The caller must put a "keyword" extra in the intent, since getStringExtra gives null
		// when it is absent. An empty keyword starts no request and shows no dialog, so the list
		// stays empty and no_result_tips keeps its layout state.
		keyword = getIntent().getStringExtra("keyword");
		if (keyword.length() > 0) {
			SearchByKeyword mSearchByKeyword = new SearchByKeyword(handler, instance);
			mSearchByKeyword.StartRequest(keyword);
			// The request has already started, so a failure to show the dialog is only logged and
			// the screen stays open.
			try {
				LoadingDialog.showLoadingDialog(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			LoadingDialog.cancelLoadingDialog();
			switch (message.arg1) {
			// search result response; negative arg2 carries an error message
			case Vars.SEARCHBYKEYWORD:
				if (message.arg2 < 0) {
					String m = (String) message.obj;
					if (m != null && m.length() > 0) {
						Toast.makeText(SearchResultActivity.this.context, (CharSequence) m, 1000).show();
					} else {
						Toast.makeText(SearchResultActivity.this.context, (CharSequence) m, 1000).show();
					}
					break;
				}
				// The reply replaces list, which onItemClick indexes by position; the adapter
				// below is built on this same list, so taps map to the rows shown. A reply with no
				// entries shows no_result_tips and binds nothing.
				list = (List<QuestionInfo>) message.obj;
				if (list != null && list.size() > 0) {
					SearchResultAdpater adapter = new SearchResultAdpater(instance, list);
					instance.view.listViewSearchResult.setAdapter(adapter);
					instance.view.no_result_tips.setVisibility(View.GONE);
				} else {
					instance.view.no_result_tips.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent();
		String qid = list.get(position).getXid();
		// A row whose question has a null or empty xid ignores the tap; otherwise AnswerActivity
		// gets the xid as "qid" and this class's full name as "from".
		if (qid != null && !qid.equals("")) {
			in.putExtra("qid", qid);
			in.putExtra("from", SearchResultActivity.class.getName());
			in.setClass(instance, AnswerActivity.class);
			startActivity(in);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_result_back:
			instance.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			instance.finish();
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}
}
