/*
 * Lists the cards a student can buy and routes each purchase. initData asks GetDayiCardList for
 * cards matching the user's uid and grade, and handler binds the returned list to
 * view.dayiCardListView through PayListAdapter. The adapter calls back OnPayBtnClick, which
 * remembers the tapped button and card, opens WXPayEntryActivity for a priced card, and calls
 * getFreeCard for a free time card. The free-card reply goes to GetPracticecardHandler, which
 * marks the button as claimed or opens phone binding; onActivityResult then retries getFreeCard.
 * The right title button opens card activation, and two info ids show explanation dialogs.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.qualatia.dayi.wxapi.WXPayEntryActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayCard;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayListRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayTradeRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetDayiCardList;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetPracticecard;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.model.PayListAdapter;
import net.ralrivel.dayi.im.phone.student.myinfo.view.PayView;

/**
 * 支付主页
 */
public class PayActivity extends SubFragmentActivity implements PayListAdapter.OnPayBtnClickListener {

	PayActivity instance;
	PayView view;
	private List<PayCard> dayiCardList = null;
	private PayListAdapter dayiCardListAdapter;
	private boolean isTimeCard = true;
	/**
	 * This is the card from the latest OnPayBtnClick; the trade reply branch only reads its
	 * payload when this is set.
	 */
	private PayCard payCard = null;
	/**
	 * This is the list button tapped last. getFreeCard hands it to GetPracticecardHandler so it
	 * can be relabelled, including when the retry comes from onActivityResult.
	 */
	private Button curClickPayBtn;


	/**
	 * Request code for the phone-binding screen, checked in onActivityResult.
	 */
	private final int BIND_CELLPHONE_NO = 1;

	
	/**
	 * Dispatches replies by the request constant in msg.arg1. In each branch an arg2 below zero
	 * means failure and msg.obj holds the message; otherwise msg.obj holds the payload.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			// 答疑卡列表
			case Vars.PAYDAYICARDLISTREQUEST:

				if (msg.arg2 < 0) {
					String message = (String) msg.obj;
					if (null != message && message.length() > 0) {
						Toast.makeText(instance, message, 0).show();
					} else {
						Toast.makeText(instance, message, 0).show();
					}
				} else {
					// On success msg.obj is the card list. The adapter is created once and reused,
					// and later replies only replace its list.
					dayiCardList = (List<PayCard>) (msg.obj);
					if (null == dayiCardListAdapter)
						dayiCardListAdapter = new PayListAdapter(instance, view.dayiCardListView);
					dayiCardListAdapter.setCardList(dayiCardList);
					view.dayiCardListView.setAdapter(dayiCardListAdapter);
				}
				break;

			// 支付交易
			case Vars.PAYCREATETRADE: {

				if (msg.arg2 < 0) {
					String message = (String) msg.obj;

					if (null != message && message.length() > 0) {
						Toast.makeText(instance, message, 0).show();
					} else {
						Toast.makeText(instance, message, 0).show();
					}
				} else {
					if (null != payCard) {
						PayTradeRequestDataObject requestionDataObject = (PayTradeRequestDataObject) (msg.obj);
						requestionDataObject.getOut_trade_no();
					}

				}
			}
				break;
			// 赠送答疑卡
			case Vars.GETPRACTICECARDREQUEST: {

				if (msg.arg2 < 0) {
					String message = (String) msg.obj;

					// Code -2 offers the phone-binding screen. It is opened with startActivity, so
					// unlike GetPracticecardHandler no onActivityResult retry follows.
					if (msg.arg2 == -2) {
						new AlertDialog.Builder(PayActivity.this).setTitle("说明").setMessage(message)
								.setNeutralButton("去验证", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										Intent intent = new Intent();
										intent.putExtra("from", "bind_mobile");
										intent.setClass(instance, RegisterActivity.class);
										startActivity(intent);
									}
								}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								}).show();
					} else {
						Toast.makeText(instance, message, 0).show();
					}

				} else {
					/*
					 * 统计：赠送答疑卡成功提示
					 */
					MobclickAgent.onEvent(instance, "16");
					String message = (String) msg.obj;
					Toast.makeText(instance, message, 0).show();
					// Once a free card is granted, the user is sent on to the teacher list.
					Intent intent = new Intent(PayActivity.this,TeacherListActivity.class);
					startActivity(intent);
				}

				break;
			}
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setControlVisible(0, 0, 0);
		setTitle(R.string.pay);
		setRightBtnTxt(R.string.buy_description);
		// Right button clicks arrive in onClick, which opens CardActivitionActivity.
		getRightBtn().setOnClickListener(this);
		// This must run before the statistics call below, because InitVars is what sets instance.
		InitVars();
		/*
		 * 友盟统计：支付页面
		 */
		MobclickAgent.onEvent(instance, "31");
	}

	private void InitVars() {
		instance = this;

		// PayView builds the layout and exposes dayiCardListView, which the list reply fills.
		view = new PayView(instance);
		setContentView(view.GetViewInstance());

		// Configures the shared LoadingDialog that the reply handler cancels.
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle,
				R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
		setTitle(R.string.pay);
		setRightBtnTxt(R.string.buy_description);
		setControlVisible(0, 0, 0);

		initData();

	}

	private void initData() {
		PayListRequestDataObject requestionDataObject = new PayListRequestDataObject();
		UserInfoObject userInfoObject = UserInfoObject.getInstance(instance);
		requestionDataObject.setUid(userInfoObject.getUid());
		// The grade is turned into a String by concatenating it with "".
		requestionDataObject.setGid(userInfoObject.getGrade() + "");
		GetDayiCardList getDayiCardList = new GetDayiCardList(handler, instance);
		getDayiCardList.StartRequest(requestionDataObject);
	}

	void openDialog() {
		try {
			// Any exception thrown while showing the dialog is printed and swallowed.
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void ListenerNavReceiver(Intent data) {
	}

	/**
	 * PayListAdapter calls this when a row's buy button is tapped. The id of the list that owns
	 * the row picks the answer-card flow or the time-card flow.
	 */
	@Override
	public void OnPayBtnClick(View v, AdapterView<?> listView, PayCard payCard) {//点击购买的响应事件 

		curClickPayBtn = (Button) v;// 记下点击的这个button

		this.payCard = payCard;

		int priceInt = 0;
		switch (listView.getId()) {
		
		// 购买答疑卡的响应事件如下
		
		case R.id.pay_tab_content_dayi_listview:
			/*
			 * 统计： 购买答疑卡
			 */
			MobclickAgent.onEvent(instance, "33");
			// parseInt throws NumberFormatException if the price is not a whole number. On this
			// list only a positive price does anything; a price of 0 is ignored.
			priceInt = Integer.parseInt(payCard.getPrice());
			if (priceInt > 0) {// 价格大于0支付，启动WXPayEntryActivity
				Intent payInfoIntent = new Intent();
				payInfoIntent.setClass(instance, WXPayEntryActivity.class);
				payInfoIntent.putExtra("payCard", payCard);//传递支付卡
				payInfoIntent.putExtra("isDayiCard", true);//标记是否是答疑卡
				startActivity(payInfoIntent);
			}
			break;
			
			// 购买时长卡的响应事件如下
			
		case R.id.pay_tab_content_time_listview:
			// For example, price "30" opens WXPayEntryActivity with isDayiCard false, "0" claims
			// the free card, and a negative price does nothing.
			priceInt = Integer.parseInt(payCard.getPrice());
				if (priceInt > 0) {//时长卡同理
					Intent payInfoIntent = new Intent();
					payInfoIntent.setClass(instance, WXPayEntryActivity.class);
					payInfoIntent.putExtra("payCard", payCard);
					payInfoIntent.putExtra("isDayiCard", false);
					startActivity(payInfoIntent);
				}else if(priceInt == 0){
					getFreeCard();
				}	
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 1 is the value taken as a completed binding. The free card request is
		// then sent again with the button remembered earlier.
		if (requestCode == BIND_CELLPHONE_NO && resultCode == 1) {
			Toast.makeText(instance, "您的手机号已绑定成功", 0).show();
			getFreeCard();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the free card request built from the stored user info. The reply goes to a new
	 * GetPracticecardHandler, not to handler.
	 */
	private void getFreeCard() {
		//未购买状态
		GetPracticecardHandler getPracticecardHandler = new GetPracticecardHandler(curClickPayBtn);
		UserInfoObject uiObj = UserInfoObject.getInstance(context);
		uiObj.setDeviceId(UserInfoObject.getInstance(instance).getDeviceId());
		GetPracticecard getPracticecard = new GetPracticecard(uiObj, getPracticecardHandler, instance);
		getPracticecard.StartRequest();
	}

	/**
	 * 赠送答疑卡异步请求handler
	 */
	private class GetPracticecardHandler extends Handler {
		/**
		 * This is the button to update on success, captured when the request was made.
		 */
		private Button payBtn;

		public GetPracticecardHandler(Button payBtn) {
			this.payBtn = payBtn;
		}

		@Override
		public void handleMessage(Message msg) {
			// An arg2 of 0 means granted: the button shows "已领取" and is made unclickable so it
			// cannot be tapped again. Codes other than 0 and -2 are ignored.
			if (msg.arg2 == 0) {
				String message = (String) msg.obj;
				Toast.makeText(PayActivity.this, message, 0).show();
				payBtn.setText("已领取");
				payBtn.setTextSize(16);
				payBtn.setBackgroundResource(R.drawable.save_bg);
				payBtn.setClickable(false);
			} else if (msg.arg2 == -2) {
				/*
				 * 赠送答疑卡前若没绑定手机号
				 */
				Intent intent = new Intent(instance, RegisterActivity.class);
				intent.putExtra("from", "bind_mobile");
				// The binding screen is opened for a result so that onActivityResult can retry
				// getFreeCard afterwards.
				startActivityForResult(intent, BIND_CELLPHONE_NO);
			}
		}
	}

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first. The right button and the two info ids are
		// then checked here.
		super.onClick(v);
		if (v.getId() == getRightBtn().getId()) {
			Intent cardIntent = new Intent(this, CardActivitionActivity.class);
			startActivity(cardIntent);
		}

		String dialog_message = null;
		switch (v.getId()) {

		// 答疑卡说明的点击事件
		case R.id.dayi_te:

			dialog_message = "1.答疑卡可用于做什么？\r\n" + "答疑卡可用于向老师提问使用，每提问一次消耗一次使用次数。\r\n\r\n"
					+ "2.答疑卡使用期限为一年是什么意思？\r\n"
					+ "答疑卡有使用期限限制，使用期限为自购买之日起一年内有效；过期答疑卡将作废，敬请留意！\r\n\r\n"
					+ "3.用答疑卡提问是否有科目限制？\r\n" + "用答疑卡提问没有科目限制。\r\n\r\n"
					+ "4.购买答疑卡有什么优惠吗？\r\n" + "购买150次答疑卡，网站将再赠送10次，即共计160次答疑次数，另外还赠送价值100元的金豆礼券。购买300次答疑卡，"
					+ "网站将再赠送20次，即共计320次答疑次数，另外还赠送价值200元的金豆礼券\r\n\r\n" + "5.赠送的金豆礼券在哪里查看？有什么用？\r\n"
					+ "金豆礼券可登陆网站www.learning-site.example；在充值中心—我的礼券中查看；金豆礼券可在购买网站的试题课程产品时使用。";

			// The positive button's listener is empty; AlertDialog closes the dialog on the click
			// by itself.
			new AlertDialog.Builder(this).setTitle("说明").setMessage(dialog_message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					}).show();

			break;

		// 时长卡说明的点击事件

		case R.id.shichang_te:

			dialog_message = "1.时长卡可用于做什么？\r\n" + "时长卡可用于使用即时辅导服务，每次使用完将扣除相应的辅导时长\r\n\r\n"
					+ "2.时长卡是否有使用期限？\r\n" + "时长卡有使用期限，自购买时刻生效，过期将作废；时长卡不可跨学段使用\r\n\r\n"
					+ "3.用时长卡使用即时辅导服务在选择老师或者服务科目上有限制吗？" + "没有任何限制\r\n\r\n" + "4.购买时长卡有什么优惠？\r\n"
					+ "购买的时长卡时间越长，相对来说每分钟的价格就越低；另外也可经常关注客户端推出的一些优惠活动";

			new AlertDialog.Builder(this).setTitle("说明").setMessage(dialog_message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					}).show();

			break;
		}

	}

}
