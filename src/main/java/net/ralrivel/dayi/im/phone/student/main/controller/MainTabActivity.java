package net.ralrivel.dayi.im.phone.student.main.controller;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.message.webservice.GetMessageCount;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.discovery.DiscoveryActivity;
import net.ralrivel.dayi.im.phone.student.home.NewHomeActivity;
import net.ralrivel.dayi.im.phone.student.message.controller.MessageListActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.MyInfoActivity;
import net.ralrivel.dayi.im.phone.student.myteacher.controller.MyTeacherActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.QuestionListActivity;

/**
 * 主界面：底部标签栏，各标签页是独立的Activity（0首页 1我的老师 2发现 3消息 4我的）；
 * com.refresh.message 时重新查询未读消息数，消息标签上的红点随之显示或隐藏
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity {
	public static final String ACTION_SWITCH_TAB = "com.qualatia.dayi.switchtab";
	public static final String EXTRA_SWITCH_TAB_INDEX = "broadcast_main_switchtab_index";
	public static final String ACTION_REFRESH_MESSAGE = "com.refresh.message";
	private static final Class<?>[] TABS = {NewHomeActivity.class, MyTeacherActivity.class, DiscoveryActivity.class,
			MessageListActivity.class, MyInfoActivity.class};
	private static final int[] TAB_BUTTONS = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
			R.id.radio_button3, R.id.radio_button4};

	private TabHost tabHost;
	private RadioGroup tabBar;

	private final BroadcastReceiver switchTabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				getIntent().putExtras(extras);
			}
			switchTab(intent.getIntExtra(EXTRA_SWITCH_TAB_INDEX, 0));
		}
	};

	private final BroadcastReceiver refreshMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadUnreadCount();
		}
	};

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == Vars.GET_MSG_UNREAD_NUM && msg.arg2 >= 0) {
				String s = (String) msg.obj;
				boolean unread = s != null && !s.equals("") && !s.equals("0") && !s.equals("[]");
				findViewById(R.id.main_tab_message_unread).setVisibility(unread ? View.VISIBLE : View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		tabHost = getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.valueOf(i))
					.setContent(new Intent(this, TABS[i])));
		}
		tabBar = (RadioGroup) findViewById(R.id.main_tab_bar);
		tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_BUTTONS.length; i++) {
					if (TAB_BUTTONS[i] == checkedId) {
						tabHost.setCurrentTab(i);
					}
				}
			}
		});
		registerReceiver(switchTabReceiver, new IntentFilter(ACTION_SWITCH_TAB), Context.RECEIVER_NOT_EXPORTED);
		registerReceiver(refreshMessageReceiver, new IntentFilter(ACTION_REFRESH_MESSAGE), Context.RECEIVER_NOT_EXPORTED);
		loadUnreadCount();
		handleExtras(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleExtras(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(switchTabReceiver);
		unregisterReceiver(refreshMessageReceiver);
		super.onDestroy();
	}

	public int getCurrentTabIndex() {
		return tabHost.getCurrentTab();
	}

	public void switchTab(int index) {
		((RadioButton) findViewById(TAB_BUTTONS[index])).setChecked(true);
	}

	private void loadUnreadCount() {
		if (UserInfoObject.isLogin()) {
			new GetMessageCount(handler, this).StartRequest(UserInfoObject.getInstance(this));
		}
	}

	/** 通知、投诉成功页带来的paramsBundle.activity_name打开对应界面；网页的fromWeb打开问题列表 */
	private void handleExtras(Intent intent) {
		Bundle params = intent.getBundleExtra("paramsBundle");
		if (params != null && params.getString("activity_name") != null) {
			startActivity(new Intent().setClassName(this, params.getString("activity_name")).putExtras(params));
		} else if (intent.getBooleanExtra("fromWeb", false)) {
			startActivity(new Intent(this, QuestionListActivity.class));
		}
	}
}
