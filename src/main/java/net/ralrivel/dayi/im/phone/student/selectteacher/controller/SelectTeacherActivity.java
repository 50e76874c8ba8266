/*
 * Shows a student a paged list of recommended teachers, filtered by subject, and opens the chosen
 * teacher's details. Every list request goes through RecommendTeacher with the shared
 * mTeacherListRequestDataObject. Replies arrive on `handler`, which merges each page into the
 * adapter's list, switches between the list and the empty view, and records the first row's
 * numeric ID per user in shared preferences. The subject menu, the right title button and
 * pull-down each clear the shown rows and reset to page 1 before requesting, while pull-up asks
 * for the next page. Each onResume also sends two DialTeacher requests, whose replies go to
 * handler1 and handler2.
 */
package net.ralrivel.dayi.im.phone.student.selectteacher.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.SelectTeacherEntity;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherInfoRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherListRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherStatusDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.DialTeacher;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.RecommendTeacher;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.StudentSubjectsEnum;
import net.ralrivel.dayi.im.phone.student.fudao.model.util.HorizontalScrollMenu;
import net.ralrivel.dayi.im.phone.student.selectteacher.model.adapter.SelectTeacherAdapter;
import net.ralrivel.dayi.im.phone.student.selectteacher.view.SelectTeacherView;
import net.ralrivel.dayi.im.webrtc.Recoder;

/**
 * Function: 选择老师
 */
@SuppressLint("HandlerLeak")
public class SelectTeacherActivity extends SubFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Current list page: 1 after every reset, raised by each pull-up, and lowered again only when
	 * a pull-up beyond page 1 fails.
	 */
	private int page = 1;
	/**
	 * Handed to the adapter when it is first built. Each successful reply then points this field
	 * at that reply's page, and handler merges that page into adapter.dataList().
	 */
	private List<SelectTeacherEntity> mSelectTeacherEntityList = new ArrayList<SelectTeacherEntity>();
	private UserInfoObject userInfoObject;
	private TeacherStatusDataObject mTeacherStatusDataObject;
	private TeacherInfoRequestDataObject mTeacherInfoRequestDataObject;
	SelectTeacherActivity instance;
	SelectTeacherView view;
	private SelectTeacherAdapter adapter;
	/**
	 * Set to true when a reply carries rows and to false when a reply is empty.
	 */
	private boolean haveMoreData = true;
	/**
	 * Starts as ACT_FOOTER_REFRESH, and neither the subject menu nor the refresh button changes
	 * it. Until a pull-down happens, their replies are treated as footer loads: the footer is told
	 * it is complete and the rows are appended.
	 */
	private int currentAct = 2;
	private static final int ACT_HEADER_REFRESH = 1;
	private static final int ACT_FOOTER_REFRESH = 2;
	/** 用于显示没有更多数据的View */
	private ViewGroup haveNoMoreDataView;
	private List<SelectTeacherEntity> teacherList;
	/**
	 * One request object is shared by every list request. After setup only its page and subject
	 * change, so a pull-up keeps the subject chosen last.
	 */
	private TeacherListRequestDataObject mTeacherListRequestDataObject;
	private ResultObject mResultObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because iniaData's menu callback uses the view and the request object
		// that InitVars creates.
		InitVars();
		iniaData();
	}

	Recoder recoder;

	private void InitVars() {
		
		instance = this;
		teacherList = new ArrayList<SelectTeacherEntity>();
		view = new SelectTeacherView(instance);

		userInfoObject = UserInfoObject.getInstance(instance);
		setTitle(R.string.select_teacher);
		
		setControlVisible(0, 0, 0);
		setRightBtnTxt("刷新");

		setContentView(view.GetViewInstance());
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);

		// Defaults sent with every list request: group "1", the user's grade and uid, type 2, 10
		// rows per page, starting at page 1. The subject is set only once a menu item is chosen.
		mTeacherListRequestDataObject = new TeacherListRequestDataObject();
		mTeacherListRequestDataObject.setGroup("1");
		mTeacherListRequestDataObject.setGrade(userInfoObject.getGrade());
		mTeacherListRequestDataObject.setCurPage(1);
		mTeacherListRequestDataObject.setUid(userInfoObject.getUid());
		mTeacherListRequestDataObject.setType(2);
		mTeacherListRequestDataObject.setEachRows(10);

		mTeacherInfoRequestDataObject = new TeacherInfoRequestDataObject();

		mTeacherInfoRequestDataObject.setUid(userInfoObject.getUid());
		mTeacherInfoRequestDataObject.setTid("3127480");
		mTeacherInfoRequestDataObject.setUid(userInfoObject.getUid());
		mTeacherInfoRequestDataObject.setTid(userInfoObject.getTid());

		// The attachment and call rows are routed to this activity's onClick.
		instance.view.mAttachment.setOnClickListener(this);
		instance.view.mCall.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		// A failure to show the loading dialog is only printed, so the requests below are still
		// sent.
		try {
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both requests carry the same uid and tid. Each reply closes the loading dialog,
		// whichever arrives first.
		DialTeacher mDialTeacher = new DialTeacher(handler1, instance);
		mDialTeacher.StartRequest(userInfoObject.getUid(), userInfoObject.getTid());
		DialTeacher mDialTeacher2 = new DialTeacher(handler2, instance);
		mDialTeacher2.StartRequest(userInfoObject.getUid(), userInfoObject.getTid());
	}

	private void iniaData() {
		List<StudentSubjectsEnum> subjectList = StudentSubjectsEnum
		.getEnumValues();
		instance.view.hsm_container.initMenuData(subjectList, new HorizontalScrollMenu.OnClickListener() {
			
			@Override
			public void onClick(int position) {
				try {
					LoadingDialog.showLoadingDialog(instance);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//请求数据
				page = 1;
				mTeacherListRequestDataObject.setCurPage(1);
				// Menu position 0 sends subject 0; any other position sends that enum's value,
				// e.g. position 2 sends subjectList.get(2).getValue().
				if (position!=0) {
					mTeacherListRequestDataObject.setSubject(subjectList.get(position)
							.getValue());
				}else{
					mTeacherListRequestDataObject.setSubject(0);
				}
				// Rows already shown are cleared so the new subject's first page replaces them.
				// The guard skips this before the first reply has built the adapter.
				if (null != adapter && null != adapter.getEntityList()
						&& !adapter.getEntityList().isEmpty()) {
					adapter.getEntityList().clear();
					adapter.notifyDataSetChanged();
				}
				
				RecommendTeacher mRecommendTeacher = new RecommendTeacher(handler, instance);
				mRecommendTeacher.StartRequest(mTeacherListRequestDataObject);
			}
		}, 0);
	}

	/**
	 * Acts only on error replies (arg2 < 0), whose obj is a String shown as a toast. Success
	 * replies are ignored.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case 589828: {
				if (msg.arg2 < 0) {
					String mResultObject = ((String) msg.obj);
					Toast.makeText(instance, mResultObject, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			}
			
			default:
				break;
			}

		}

	};
	/**
	 * On an error reply obj is a message String and is toasted. On success obj is a
	 * TeacherStatusDataObject and is stored in mTeacherStatusDataObject.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case 589828: {
				if (msg.arg2 < 0) {
					String m = ((String) msg.obj);

					if (null != m && m.length() > 0) {
						Toast.makeText(instance, m,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(instance, m,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					mTeacherStatusDataObject = (TeacherStatusDataObject) msg.obj;

				}
				break;

			}
			default:
				break;
			}

		}

	};

	/**
	 * Receives every RecommendTeacher reply. It first ends whichever pull gesture currentAct
	 * names, then for arg1 589828 treats arg2 < 0 as a failure with a String in obj, and anything
	 * else as a page of rows in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			if (currentAct == ACT_HEADER_REFRESH) {// 下拉刷新
				SelectTeacherActivity.this.instance.view.pullToRefreshView.onHeaderRefreshComplete();
			} else {// 上拉加载
				SelectTeacherActivity.this.instance.view.pullToRefreshView.onFooterRefreshComplete();
			}
			switch (msg.arg1) {
			case 589828: {
				if (msg.arg2 < 0) {
					// Undoes the increment made in onFooterRefresh, so the next pull-up asks for
					// the same page again. Example: page 3 fails and goes back to 2; page 1 is
					// never lowered.
					if (currentAct == ACT_FOOTER_REFRESH && page > 1) {
						page--;
					}
					String m = ((String) msg.obj);

					if (null != m && m.length() > 0) {
						Toast.makeText(instance, m,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(instance, m,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// The adapter is built lazily on the first successful reply and attached to
					// the list view once.
					if (null == adapter) {
						adapter = new SelectTeacherAdapter(instance,mSelectTeacherEntityList, instance.view.mListView, instance);
						SelectTeacherActivity.this.instance.view.mListView
								.setAdapter(adapter);
					}
					mSelectTeacherEntityList = (List<SelectTeacherEntity>) msg.obj;
					if (null != mSelectTeacherEntityList
							&& !mSelectTeacherEntityList.isEmpty()) {
							haveMoreData = true;
						// The key is "<uid>_maxMsgId" in the "sp" file, and a missing key reads as
						// -1. Example: stored 12 and first row "15" stores 15. A non-numeric ID
						// stays 0 and is stored only if nothing was stored before, since 0 > -1.
						SharedPreferences sp = instance.getSharedPreferences("sp", Context.MODE_PRIVATE);
						int maxMsgId = sp.getInt(UserInfoObject.getInstance(instance).getUid() + "_maxMsgId", -1);
						int newMsgId = 0;
						try {
							newMsgId = Integer.parseInt(mSelectTeacherEntityList.get(0).getID());
						} catch (Exception e) {
							// ID 非数字时保持 0
						}
						if (newMsgId > maxMsgId) {
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt(UserInfoObject.getInstance(instance).getUid() + "_maxMsgId", newMsgId);
							editor.commit();
						}
						// Add the page only if nothing is shown yet or the page's last ID
						// differs from the first shown ID. Example: shown [5,4,3] and new [8,7,6]
						// gives 6≠5, so the list becomes [8,7,6,5,4,3]. New [7,6,5] ends with 5,
						// equal to the top, so the whole page is skipped.
						if (adapter.dataList() == null
								|| adapter.dataList().isEmpty()
								|| (adapter.dataList() != null
										&& !mSelectTeacherEntityList.get(
												mSelectTeacherEntityList.size() - 1).getID()
												.equals(adapter.dataList().get(0).getID()))) {
							// Footer loads are appended below the rows already shown.
							if (currentAct == ACT_FOOTER_REFRESH) {
								adapter.dataList().addAll(mSelectTeacherEntityList);
							} else {
								// All other loads, including pull-down, the subject menu once
								// currentAct is header, and refresh, put the new page above the
								// rows already shown.
								adapter.dataList().addAll(0,mSelectTeacherEntityList);
							}
							adapter.notifyDataSetChanged();
						}
						
					} else {
						haveMoreData = false;
					}
					
					// Runs only after a successful reply. The list is shown if the adapter holds
					// any rows; otherwise the empty view is shown instead, and an empty reply on a
					// cleared list leads to the empty view.
					List<SelectTeacherEntity> list = adapter.dataList();
					if (null != list && !list.isEmpty()) {
						SelectTeacherActivity.this.instance.view.when_empty.setVisibility(View.GONE);
						SelectTeacherActivity.this.instance.view.mListView.setVisibility(View.VISIBLE);
					}else{
						SelectTeacherActivity.this.instance.view.mListView.setVisibility(View.GONE);
						SelectTeacherActivity.this.instance.view.when_empty.setVisibility(View.VISIBLE);
					}

				}
				break;

			}
			default:
				break;
			}

		}

	};


	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Clicks are told apart by view ID; the base class handles the click first.
		if (v.getId() == R.id.attachment_experience_linearlayout) {
			attachmentdDialog();
		} else if (v.getId() == R.id.select_teacher_call_linearlayout) {
			callDialog();
		}else if (v.getId() == R.id.subfragment_right_btn) {
			// The right title button works like a pull-down but shows the loading dialog and
			// leaves currentAct unchanged, so its reply is handled as a footer load.
			if (null != adapter && null != adapter.getEntityList()
					&& !adapter.getEntityList().isEmpty()) {
				adapter.getEntityList().clear();
				adapter.notifyDataSetChanged();
			}
			try {
				LoadingDialog.showLoadingDialog(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			page = 1;
			mTeacherListRequestDataObject.setCurPage(1);
			RecommendTeacher mRecommendTeacher = new RecommendTeacher(handler, instance);
			mRecommendTeacher.StartRequest(mTeacherListRequestDataObject);
		}
	}

	/**
	 * 选择老师的listViewItem事件
	 * 
	 * @param adapter
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Only clicks from the teacher list view are handled.
		switch (adapter.getId()) {
		case R.id.selectteacher_lv:

			// The entry is taken by position from the list the adapter displays.
			SelectTeacherEntity entity = SelectTeacherActivity.this.adapter.dataList().get(position);
			Intent intent = new Intent();
			intent.putExtra("teacher_id", entity.getID());
			intent.putExtra("teacher_name", entity.getNickName());
			// Subject and teach time are sent as strings by joining them with "", e.g. subject 3
			// becomes "3".
			intent.putExtra("subject", entity.getSubject() + "");
			intent.putExtra("itemPositionName", entity.getPositionName());
			intent.putExtra("itemTeachTime", entity.getTeachTime() + "");
			intent.putExtra("itemStatus", entity.getServiceStatus());
			intent.putExtra("itemAvatar", entity.getAvatar());
			
			startActivity(intent);
			// This screen finishes after starting the next one, so Back does not return to it.
			instance.finish();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity at once and consumes the key; all other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			instance.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// currentAct must be set before the request so that handler ends the header animation and
		// inserts the rows at the top.
		currentAct = ACT_HEADER_REFRESH;
		if (null != adapter) {
			adapter.getEntityList().clear();
			adapter.notifyDataSetChanged();
		}
		page = 1;
		mTeacherListRequestDataObject.setCurPage(1);
		RecommendTeacher mRecommendTeacher = new RecommendTeacher(handler, instance);
		mRecommendTeacher.StartRequest(mTeacherListRequestDataObject);

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentAct = ACT_FOOTER_REFRESH;
		// page is advanced before the request and stepped back by the handler if the request fails.
		page++;
		// The request object keeps the new page, so a later pull-up after a failure resends the
		// page restored by handler only through this line.
		mTeacherListRequestDataObject.setCurPage(page);
		RecommendTeacher mRecommendTeacher = new RecommendTeacher(handler, instance);
		mRecommendTeacher.StartRequest(mTeacherListRequestDataObject);
	}

	/**
	 * 
	 * @return: void
	 * 
	 *          离线老师弹出框
	 */
	private void leaveDialog() {
		// One button that only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("该老师已离线");
		builder.setTitle("提示");
		builder.setPositiveButton("我知道了",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}

				});
		builder.create().show();
	}

	/**
	 * 
	 * @return: void
	 * 
	 *          体验服务弹出狂，连线客服不计费
	 */
	private void attachmentdDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否确认要连线客服，体验服务（连线客服不计费）");
		builder.setTitle("提示");
		// The confirm listener is empty. Both buttons close the dialog, since AlertDialog buttons
		// dismiss it after their listener runs.
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();

					}
				});
		builder.create().show();
	}

	/*
	 * 
	 * return: void
	 * 
	 * 拨打电话对话框
	 */
	private void callDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("400-0000-101");
		builder.setTitle("拨打电话"); 
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly, without opening the dialer, and
						// needs the CALL_PHONE permission. The dialog is closed after the call
						// activity is started.
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000101"));
						startActivity(intent);

						dialog.dismiss();
					}
				});

		// Cancel closes the dialog without dialling.
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();
	}
}
