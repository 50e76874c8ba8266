/*
 * Shows the current user's real-time tutoring lessons as a list paged ten at a time and loads
 * further pages as the user scrolls to the end. Each onResume resets the request to page 1,
 * installs the scroll listener, shows the loading dialog and fetches the first page. That reply
 * either replaces the list and adapter or switches to the empty view, then asks for account info.
 * Later pages arrive through the handler field, which appends to the same list the adapter was
 * built on. list is shared by the scroll listener, both reply handlers and onItemClick.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.RealTimeLessonDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.RealTimeLessonItemDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.RealTimeLessonRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetAccountInfo;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetRealTimeLessonList;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.home.NewHomeActivity;
import net.ralrivel.dayi.im.phone.student.question.model.adapter.MyfudaoAdpater;
import net.ralrivel.dayi.im.phone.student.question.view.MyFudaoListView;

public class MyFudaoListActivity extends SubFragmentActivity implements AdapterView.OnItemClickListener{
	MyFudaoListActivity instance;
	MyFudaoListView view;
	private List<RealTimeLessonItemDataObject> list;
	private RealTimeLessonDataObject realTimeLessonDataObject;
	private MyfudaoAdpater adapter;
	/**
	 * Request object kept across scrolls; its page field is the counter that each load-more
	 * increments.
	 */
	private RealTimeLessonRequestDataObject mrtlrdo;
	private UserInfoObject userInfoObject;
	/**
	 * Holds only the most recent extra page, which is either merged into list or used to build the
	 * adapter.
	 */
	private List<RealTimeLessonItemDataObject> nextPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();
		setTitle(R.string.my_info_attachment);
		setRightBtnTxt(R.string.my_fudao_find_teacher);
		setControlVisible(0, 0, 0);

	}

	private void InitVars() {
		instance = this;
		view = new MyFudaoListView(instance);
		userInfoObject = UserInfoObject.getInstance(instance);
		setContentView(view.GetViewInstance());
		realTimeLessonDataObject = new RealTimeLessonDataObject();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh request on each resume means that returning to this screen always restarts from
		// page 1 with ten items.
		mrtlrdo = new RealTimeLessonRequestDataObject();
		mrtlrdo.setUid(userInfoObject.getUid());
		mrtlrdo.setPage("1");
		mrtlrdo.setLimit("10");
		instance.view.my_fudao_listview
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					private int lastItem;
					private int firstItem;// 即当前窗口第一个可视item的下标

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// lastItem is one past the last visible position: rows 0 to 9 visible
						// gives 10, which equals list.size() when the end of a 10-item list is on
						// screen.
						lastItem = firstVisibleItem + visibleItemCount ;
						firstItem=firstVisibleItem;
					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// 当停止滚动时，并且最后一个元素和列表总长度相等时才更新数据
						if (lastItem == list.size()
								&& scrollState == SCROLL_STATE_IDLE) {
							/**
							 * 添加更多数据
							 */
							mrtlrdo.setUid(userInfoObject.getUid());
							// Increments page as text, "1" to "2". It rises whether or not the
							// previous page returned rows, so after an empty page the next scroll
							// asks for the page after it.
							mrtlrdo.setPage(Integer.parseInt(mrtlrdo.getPage())
									+ 1 + "");
							mrtlrdo.setLimit("10");
							// Replies go to the handler field, which appends rather than replaces.
							GetRealTimeLessonList mGetRealTimeLessonList = new GetRealTimeLessonList(
									handler, instance);
							mGetRealTimeLessonList.StartRequest(mrtlrdo);
						}

					}
				});

		// Loads the first page and replaces both the list and the adapter. An empty result drops
		// the adapter and shows when_empty in place of the list.
		GetRealTimeLessonList mGetRealTimeLessonList = new GetRealTimeLessonList(
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						LoadingDialog.cancelLoadingDialog();
						switch (msg.arg1) {
						// Only replies with this arg1 code are handled; the handler field checks
						// the same code.
						case 589828:
							// A negative arg2 means failure, with a String message in obj that is
							// toasted.
							if (msg.arg2 < 0) {
								String msg1 = (String) msg.obj;
								if (msg1 != null && msg1.length() > 0) {
									Toast.makeText(instance, msg1,
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(instance, msg1,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								realTimeLessonDataObject = (RealTimeLessonDataObject) msg.obj;
								list = realTimeLessonDataObject.getList();

								if (list != null && list.size() > 0) {
									instance.view.my_fudao_listview
											.setVisibility(View.VISIBLE);
									instance.view.when_empty
											.setVisibility(View.GONE);
									adapter = new MyfudaoAdpater(instance,
											list,
											instance.view.my_fudao_listview);
									instance.view.my_fudao_listview
											.setAdapter(adapter);
								} else {
									adapter = null;
									instance.view.my_fudao_listview
											.setAdapter(null);
									instance.view.my_fudao_listview
											.setVisibility(View.GONE);
									instance.view.when_empty
											.setVisibility(View.VISIBLE);
								}

							}
							// The account info request starts after every first-page reply,
							// success or failure, but its handler only toasts failures and ignores
							// a successful result.
							GetAccountInfo mGetAccountInfo = new GetAccountInfo(
									new Handler() {
										@Override
										public void handleMessage(Message mesg) {
											super.handleMessage(mesg);
											switch (mesg.arg1) {
											case Vars.ACCOUNTINFOREQUEST:
												if (mesg.arg2 < 0) {
													String msg = (String) mesg.obj;
													if (msg != null
															&& msg.length() > 0) {
														Toast.makeText(instance,
																msg,
																Toast.LENGTH_SHORT)
																.show();
													} else {
														Toast.makeText(instance,
																msg,
																Toast.LENGTH_SHORT)
																.show();
													}
												}
												break;
											}
										}
									}, instance);
							mGetAccountInfo.StartRequest();
							break;
						}
					}
				}, instance);
		// The dialog is shown after the request starts, and the reply handler cancels it; a
		// failure to show is only logged.
		mGetRealTimeLessonList.StartRequest(mrtlrdo);
		try {
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	/**
	 * Load-more reply. If list already has rows, the new page is appended into it and the existing
	 * adapter, built over that same list object, is told to redraw. If list is null or empty, an
	 * adapter is built over the new page alone. An empty new page changes nothing.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case 589828:
				if (msg.arg2 < 0) {
					String msg1 = (String) msg.obj;
					if (msg1 != null && msg1.length() > 0) {
						Toast.makeText(instance, msg1, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(instance, msg1, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					realTimeLessonDataObject = (RealTimeLessonDataObject) msg.obj;
					nextPage = realTimeLessonDataObject.getList();

					if (list != null && list.size() > 0) {

						if (nextPage != null && nextPage.size() > 0) {
							list.addAll(nextPage);
							adapter.notifyDataSetChanged();
						}
					} else {
						if (nextPage != null && nextPage.size() > 0) {
							adapter = new MyfudaoAdpater(instance, nextPage,
									instance.view.my_fudao_listview);
							instance.view.my_fudao_listview.setAdapter(adapter);
						}
					}

				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly, so it must match the adapter's row order; the lesson's
		// qid and its isNew flag, as a string, go to the answer screen.
		String qid =list.get(position).getQid();
		String news = String.valueOf(list.get(position).getIsNew());
		Intent in = new Intent(instance, MyFudaoAnswerActivity.class);
		in.putExtra("qid", qid);
		in.putExtra("news", news);
		startActivity(in);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back simply closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			instance.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void onClick(View v) {
		// Superclass handling runs first; the right title button and trybtn both open the home
		// screen.
		super.onClick(v);
		if (instance.getRightBtn().getId() == v.getId()) {
			searchTeacher();
			return;
		}
		switch (v.getId()) {
		case R.id.trybtn:
			searchTeacher() ;
			break;
		}
	}
	// === util ===
	private void searchTeacher() {
		Intent intent = new Intent();
		intent.setClass(instance, NewHomeActivity.class);
		startActivity(intent);
	}
}
