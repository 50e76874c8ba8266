/*
 * Shows a logged-in user's messages as a paged list with pull-to-refresh, or a login prompt
 * otherwise. onStart picks the content view. loadData, onHeaderRefresh and onFooterRefresh each
 * request a page of 13 messages and share the page counter with handler, which applies the reply
 * on the main thread. Tapping an item opens the screen or web page named in its JSON target
 * parameters. For an unread item it also sends a read-status request whose reply goes to handler1.
 */
package net.ralrivel.dayi.im.phone.student.message.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.message.dataobject.MessageDataObject;
import net.ralrivel.dayi.im.httplayer.both.message.dataobject.MessageParams;
import net.ralrivel.dayi.im.httplayer.both.message.webservice.ChangeMessageStatus;
import net.ralrivel.dayi.im.httplayer.both.message.webservice.GetMessageList;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.discovery.EventHaveTitleActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.message.model.adapter.MessageAdapter;
import net.ralrivel.dayi.im.phone.student.message.view.MessageListView;
import net.ralrivel.dayi.im.phone.student.umeng.LogUtil;

public class MessageListActivity extends SubFragmentActivity implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	private MessageListView view;
	private MessageAdapter adapter;
	private View notLoginView;
	
	private MessageListActivity instance;

    /**
     * Handles the mark-as-read reply: a negative arg2 shows the server text as a toast, otherwise
     * a com.refresh.message broadcast tells listeners to refresh.
     */
    private final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.READMESSAGEREQUEST:
                    if (msg.arg2 < 0) {
                        String reString = (String) msg.obj;
                        if (reString != null && reString.length() > 0) {
                            Toast.makeText(instance, reString, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(instance, reString, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.refresh.message");
                        instance.sendBroadcast(intent);
                    }
                    break;
            }
        }
    };
	
	private List<MessageDataObject> messageList = new ArrayList<MessageDataObject>();
	private int page = 1;
	/**
	 * Handles list replies. The pull state decides cleanup first: state 2 ends a header refresh
	 * and empties the adapter, state 1 ends a footer refresh.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			if (view.pullToRefreshView.getPullState() == 2) {
				instance.view.pullToRefreshView.onHeaderRefreshComplete();
				adapter.arrayList.clear();
				adapter.notifyDataSetChanged();
			} else if (view.pullToRefreshView.getPullState() == 1) {
				instance.view.pullToRefreshView.onFooterRefreshComplete();
			}
			
			switch (msg.arg1) {
			case Vars.MESSAGELISTREQUEST:
				if (msg.arg2 < 0) {
					// A failed footer load rolls page back so the next pull asks for the same page
					// again; page 1 is never decremented here.
					if (view.pullToRefreshView.getPullState() == 1 && page > 1) {
						page--;
					}
					String reString = (String) msg.obj;
					if (reString != null && reString.length() > 0) {
						Toast.makeText(instance, reString, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(instance, reString, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					messageList = (List<MessageDataObject>) msg.obj;
					if (messageList.size() > 0) {
		                SharedPreferences sp = instance.getSharedPreferences("sp", Context.MODE_PRIVATE);
		                // Tracks the highest message id per user, -1 when none is stored. Example:
		                // stored 40 and newest id 52 saves 52, while 30 leaves 40. The first item
		                // is taken as newest; an unparsable id leaves 0, which beats only the -1
		                // default.
		                int maxMsgId = sp.getInt(UserInfoObject.getInstance(instance).getUid() + "_maxMsgId", -1);
		                int newMsgId = 0;
		                try {
		                    newMsgId = Integer.parseInt(messageList.get(0).getId());
		                } catch (Exception e) {}
		                if(newMsgId > maxMsgId) {
		                    SharedPreferences.Editor editor = sp.edit();
		                    editor.putInt(UserInfoObject.getInstance(instance).getUid() + "_maxMsgId", newMsgId);
		                    editor.commit();
		                }
						instance.view.when_empty.setVisibility(View.GONE);
						instance.view.pullToRefreshView.setVisibility(View.VISIBLE);
						// Page 1 replaces the list; later pages append.
						if (page == 1) adapter.arrayList.clear();
						adapter.arrayList.addAll(messageList);
						LogUtil.d("message list=" + new Gson().toJson(adapter.arrayList));
						adapter.notifyDataSetChanged();
					} else {
						// An empty page means no more data, so page is rolled back; a footer pull
						// to page 3 that returns nothing leaves page at 2.
						page--;
					}
					// Checked after either branch, so the empty view appears whenever the adapter
					// holds nothing.
					if (adapter.arrayList.size() == 0) {
						instance.view.when_empty.setVisibility(View.VISIBLE);
						instance.view.pullToRefreshView.setVisibility(
								View.GONE);
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, since InitVars and the not-logged-in view both use it.
		instance = this;
		setControlVisible(0, 0, View.GONE);
		setTitle(R.string.message_title);
		InitVars();

		// Built once here; onStart swaps it in as content for a user who is not logged in, and its
		// two buttons route through onClick.
		notLoginView = View.inflate(instance, R.layout.not_login, null);
		Button btnNotLogin = (Button) notLoginView.findViewById(R.id.login_btn);
		btnNotLogin.setOnClickListener(instance);
		TextView txtNotLogin = (TextView) notLoginView.findViewById(R.id.not_login_txt);
		txtNotLogin.setText("立即登录，查看你的消息");
		Button btnRegist = (Button) notLoginView.findViewById(R.id.regist_btn);
		btnRegist.setOnClickListener(instance);
	}

	private void InitVars() {
		view = new MessageListView(instance);
		adapter = new MessageAdapter(instance);
		instance.view.message_listview.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Login state is checked on every start, so signing in on another screen and coming back
		// shows the list.
		if (UserInfoObject.getInstance(instance).isLogin()) {
			setContentView(view.GetViewInstance());
			loadData();
		} else {
			setContentView(notLoginView);
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground while logged in.
        if (UserInfoObject.getInstance(instance).isLogin()) {
            loadData();
        }
    }

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	public void loadData() {
		// Empties the list and resets to page 1 before asking for 13 messages; handler fills the
		// list when the reply arrives.
		adapter.arrayList.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		try {
			// A failure to show the loading dialog is only printed, so the request still goes out.
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GetMessageList getMessageList = new GetMessageList(handler, instance);
		getMessageList.StartRequest(UserInfoObject.getInstance(instance), page, 13);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_btn:
			Intent i = new Intent(instance, LoginActivity.class);
			startActivity(i);
			break;
		case R.id.regist_btn:
			Intent i1 = new Intent(instance, RegisterActivity.class);
			startActivity(i1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Page advances before the request; handler undoes it on an error or an empty result.
		page = page+ 1;
		GetMessageList getMessageList = new GetMessageList(handler, instance);
		getMessageList.StartRequest(UserInfoObject.getInstance(instance), page, 13);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// When the reply arrives, handler clears the adapter if the pull state shows a header
		// refresh.
		page = 1;
		GetMessageList getMessageList = new GetMessageList(handler, instance);
		getMessageList.StartRequest(UserInfoObject.getInstance(instance), page, 13);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Any click while logged in broadcasts a refresh before routing.
        if(UserInfoObject.isLogin()) {
            // 通知刷新消息
            Intent intent = new Intent();
            intent.setAction("com.refresh.message");
            context.sendBroadcast(intent);
        }
		// 点击列表项
		//判断消息的对应目标是什么，进里面的相应界面
		Intent pIntent = null;
		try {
			LogUtil.d("clicked msg=" + new Gson().toJson(adapter.arrayList.get(position)));
			// 获取目标类型
			String target_type = adapter.arrayList.get(position).getApp_target_type();
			// 获取目标参数
			String target_params = adapter.arrayList.get(position).getApp_target_params();
			// A missing type becomes empty, so the equals checks below fall through without
			// navigation.
			if (target_type == null) {
				target_type = "";
			}
			
			if(target_type.equals("activity")) {
				Gson sourceGSON = new Gson();
				// target_params is a JSON array of key/value entries; for activity the first value
				// names the class to open.
				List<MessageParams> messageParams = sourceGSON.fromJson(target_params, new TypeToken<List<MessageParams>>() {}.getType());

				if (messageParams.size() > 0) {
					String class_name = messageParams.get(0).getCustom_value();
					LogUtil.d("class_name=" + class_name);
					try {
						pIntent = new Intent(this, Class.forName(class_name));
						// Entries after the first become string extras. Example: a first entry
						// naming a class, then key id with value 7, opens that class with extra
						// id=7 plus from=message.
						for (int i = 1; i < messageParams.size(); i++) {
							pIntent.putExtra(messageParams.get(i).getCustom_key(), messageParams.get(i).getCustom_value());
						}
						pIntent.putExtra("from", "message");
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else if(target_type.equals("webview")) {
				Gson sourceGSON = new Gson();
				List<MessageParams> messageParams = sourceGSON.fromJson(target_params, new TypeToken<List<MessageParams>>() {}.getType());
				
				if (messageParams.size() > 0) {
					try {
						// For webview, the first entry's value is the URL, opened in a titled page
						// with a back arrow.
						String url = messageParams.get(0).getCustom_value();
						pIntent = new Intent(this, EventHaveTitleActivity.class);
						pIntent.putExtra("haveGoBackArrow", true);
						pIntent.putExtra("url", url);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}
		// Parse or class-lookup failures leave pIntent null, so the click then only updates read
		// state.
		if (pIntent != null)
			startActivity(pIntent);
		
		// 判断该消息是否有点击过
		if (adapter.arrayList.get(position).getNew_message().equals("1")) {

			// 更改消息状态
			ChangeMessageStatus mChangeMessageStatus = new ChangeMessageStatus(this.handler1, this.instance);
			// Reached only for an unread item, one whose new_message is 1; the reply goes to
			// handler1, and an exception from the request is ignored.
			try {
				mChangeMessageStatus.StartRequest(adapter.arrayList.get(position).getId());
			} catch (Exception e) {
			}
			//更新listview

			adapter.arrayList.get(position).setNew_message("0");
			// The item is flagged read locally at once, without waiting for the server reply, and
			// the list redraws.
			adapter.notifyDataSetChanged();
		}
	}
}
