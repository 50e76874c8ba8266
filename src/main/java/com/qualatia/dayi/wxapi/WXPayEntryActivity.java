package com.qualatia.dayi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.wellevio.lib.controls.controller.BaseActivity;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayCard;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayTradeRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.CreatePayTrade;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayFinishedActivity;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;

/**
 * 支付订单：下单（trade）后经微信支付，微信的支付结果也回到这里（onResp）
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	public static String wxAppId = "wx-dayi-student";

	private IWXAPI api;
	private PayCard payCard;
	private boolean isDayiCard;
	private TextView resultTv;
	private Button btnPay;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 != Vars.PAYCREATETRADE) {
				return;
			}
			if (msg.arg2 < 0) {
				btnPay.setEnabled(true);
				Toast.makeText(WXPayEntryActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			} else {
				PayReq req = new PayReq();
				req.appId = wxAppId;
				req.prepayId = ((PayTradeRequestDataObject) msg.obj).getOut_trade_no();
				api.sendReq(req);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		resultTv = (TextView) findViewById(R.id.weixin_response_tv);
		btnPay = (Button) findViewById(R.id.btn_pay);
		btnPay.setOnClickListener(this);
		payCard = (PayCard) getIntent().getSerializableExtra("payCard");
		isDayiCard = getIntent().getBooleanExtra("isDayiCard", false);
		if (payCard != null) {
			((TextView) findViewById(R.id.cardName)).setText(payCard.getDesc());
			((TextView) findViewById(R.id.cardPrice)).setText(payCard.getPrice() + "元");
		} else {
			btnPay.setVisibility(View.GONE);
		}
		api = WXAPIFactory.createWXAPI(this, wxAppId);
		// WXPayEntryActivitya 转来的结果码
		if (!api.handleIntent(getIntent(), this) && getIntent().hasExtra("code")) {
			showResult(getIntent().getIntExtra("code", -1));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onClick(View v) {
		btnPay.setEnabled(false);
		resultTv.setText("");
		PayTradeRequestDataObject request = new PayTradeRequestDataObject();
		request.setUid(UserInfoObject.getInstance(this).getUid());
		request.setNo(payCard.getNo());
		if (!isDayiCard) {
			request.setDeviceId(AndroidUtils.getDeviceId(this));
		}
		payCard.setFinalPayRMB(payCard.getPrice());
		new CreatePayTrade(handler, this).StartRequest(request);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		showResult(resp.errCode);
	}

	private void showResult(int code) {
		btnPay.setEnabled(true);
		if (code == 0) {
			MobclickAgent.onEvent(this, "14");
			Intent intent = new Intent(this, PayFinishedActivity.class);
			intent.putExtra("text", "您已经成功购买" + (payCard == null ? "" : payCard.getDesc()));
			startActivity(intent);
			finish();
		} else {
			MobclickAgent.onEvent(this, "15");
			resultTv.setText(code == -2 ? "已取消支付" : "支付失败");
		}
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}
}
