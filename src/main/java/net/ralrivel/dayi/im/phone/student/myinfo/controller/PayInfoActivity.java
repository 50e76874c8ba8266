/*
 * Shows what a pay card costs and takes payment for it, offering a score (gold-bean) deduction and
 * a coupon. onCreate reads the card from the intent, then asks GetPayDetaioInfo for the payable
 * amount; handler1 writes the result into realPayMoney, the score switch and the coupon row.
 * Picking a coupon (request 99) or turning the score switch either asks the server for a new
 * amount or works it out locally. The pay button reads the amount back from realPayMoney's text.
 * It then calls PayUseGoldBean for zero-amount orders or CreatePayTrade otherwise; a created trade
 * is handed to Alipay's PayAgent, which reports to mHandler. isUseGoldBean, willUseCouponId,
 * willUseCouponValue and mCardPayDetail are shared by all these callbacks.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.lib.Order;
import com.alipay.android.app.lib.PayAgent;
import com.alipay.android.app.lib.Result;
import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CardPayDetail;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.Coupon;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayCard;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayInfoRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayTradeRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.CreatePayTrade;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetPayDetaioInfo;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.PayUseGoldBean;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.global.GlobalImageFetcher;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;

/**
 * 支付信息Activity
 * 负责展示所需支付的的金额
 * 以及支付
 *
 */
public class PayInfoActivity extends SubFragmentActivity {

    ImageView cardImg;

    TextView cardName, cardOffCount, cardPrice, noGoldBean, goldBeanLeftCount;

    ImageView switchOffCount;
    TextView realPayMoney;
    TextView payWay;
    TextView couponTitle;
    LinearLayout payWay1, line1, line2;
    LinearLayout coupon;
    Button btn_pay;
    LinearLayout useJDContainer, useJDContainerLine;
    /**
     * Last pay detail the server returned successfully. It stays null until the first
     * GET_PAY_DETAIL_INFO success, and onClick falls back to the displayed price while it is null.
     */
    CardPayDetail mCardPayDetail;

    /**
     * Set to true in onCreate so the first detail request includes the score deduction; only the
     * switch listener flips it, and that listener is registered only when isDayiCard is false.
     */
    boolean isUseGoldBean;
    /**
     * Read from the "isDayiCard" extra, defaulting to false. When true the score row is hidden and
     * onClick orders at the list price without score or coupon fields.
     */
    boolean isDayiCard;

    /**
     * Activity reference used as the Context inside the anonymous listeners and handlers.
     */
    PayInfoActivity instance;

    /**
     * Read from the "payCard" extra in onCreate and dereferenced without a null check in onCreate,
     * the listeners and both handlers, so the launching intent must supply it.
     */
    PayCard payCard;

    /**
     * 选中的优惠卷的Id
     */
    private String willUseCouponId;

    /**
     * 选中的优惠卷价格
     */
    private float willUseCouponValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payinfo);
        // Must be set before any listener or request below uses instance as its Context.
        instance = this;
        isUseGoldBean = true;

        cardImg = (ImageView) findViewById(R.id.cardImg);
        cardName = (TextView) findViewById(R.id.cardName);
        cardOffCount = (TextView) findViewById(R.id.cardOffCount);
        cardPrice = (TextView) findViewById(R.id.cardPrice);

        noGoldBean = (TextView) findViewById(R.id.noGoldBean);
        goldBeanLeftCount = (TextView) findViewById(R.id.goldBeanLeftCount);

        switchOffCount = (ImageView) findViewById(R.id.switchOffCount);

        realPayMoney = (TextView) findViewById(R.id.realPayMoney);
        payWay = (TextView) findViewById(R.id.payWay);
        couponTitle = (TextView) findViewById(R.id.couponTitle);
        payWay1 = (LinearLayout) findViewById(R.id.payWay1);
        line1 = (LinearLayout) findViewById(R.id.line1);
        line2 = (LinearLayout) findViewById(R.id.line2);
        coupon = (LinearLayout) findViewById(R.id.coupon);
        // Opens the coupon list for this card type, passing the currently chosen coupon id (null
        // if none). The result comes back to onActivityResult under request code 99.
        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent couponIntent = new Intent();
                couponIntent.putExtra("usedCouponId", willUseCouponId);
                couponIntent.putExtra("typeId", payCard.getNo());
                couponIntent.setClass(instance, CouponListActivity.class);
                startActivityForResult(couponIntent, 99);
            }
        });
        btn_pay = (Button) findViewById(R.id.btn_pay);
        // The activity is the listener here; the button is handled by the btn_pay case in onClick.
        btn_pay.setOnClickListener(this);

        useJDContainer = (LinearLayout) findViewById(R.id.useJDContainer);
        useJDContainerLine = (LinearLayout) findViewById(R.id.useJDContainerLine);
        payCard = (PayCard) getIntent().getSerializableExtra("payCard");
        isDayiCard = getIntent().getBooleanExtra("isDayiCard", false);
        if (isDayiCard) {
            useJDContainer.setVisibility(View.GONE);
            useJDContainerLine.setVisibility(View.GONE);
            // The list price is shown at once and stays until handler1 replaces it with the
            // server's payable amount.
            realPayMoney.setText(payCard.getPrice() + "元");
            GetPayDetaioInfo getPayDetaioInfo = new GetPayDetaioInfo(handler1, instance);
            PayInfoRequestDataObject payInfoRequestDataObject = new PayInfoRequestDataObject();
            payInfoRequestDataObject.setTypeid(payCard.getNo());
            payInfoRequestDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
            // Starts the request before the loading dialog is shown; handler1 cancels the dialog
            // whatever the outcome.
            getPayDetaioInfo.StartRequest(payInfoRequestDataObject);
            try {
                LoadingDialog.showLoadingDialog(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            useJDContainer.setVisibility(View.VISIBLE);
            useJDContainerLine.setVisibility(View.VISIBLE);
            realPayMoney.setText(payCard.getPrice() + "元");
            // Declared final so the switch listener can reuse the same request object and service
            // each time the switch is turned on.
            final GetPayDetaioInfo getPayDetaioInfo = new GetPayDetaioInfo(handler1, instance);
            final PayInfoRequestDataObject payInfoRequestDataObject = new PayInfoRequestDataObject();
            payInfoRequestDataObject.setTypeid(payCard.getNo());
            payInfoRequestDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
            getPayDetaioInfo.StartRequest(payInfoRequestDataObject);
            try {
                LoadingDialog.showLoadingDialog(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Turning the switch on asks the server to recompute with the score and the current
            // coupon. Turning it off computes the amount locally from the list price and coupon,
            // without any request.
            switchOffCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isUseGoldBean = !isUseGoldBean;
                    if (isUseGoldBean) {
                        switchOffCount.setImageResource(R.drawable.on);
                        // Passes the coupon chosen so far, so the recomputed amount keeps the
                        // coupon as well as the score.
                        payInfoRequestDataObject.setCoupon(willUseCouponId);
                        getPayDetaioInfo.StartRequest(payInfoRequestDataObject);
                        try {
                            LoadingDialog.showLoadingDialog(instance);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        switchOffCount.setImageResource(R.drawable.off);

                        float tmp = 0;
                        try {
                            // If the price does not parse, tmp stays 0 and the amount shown
                            // becomes 0.0元.
                            tmp = Float.parseFloat(payCard.getPrice());
                        } catch (Exception e) {

                        }
                        // Example: price "30" and coupon 5 give 25.0元; a coupon of 40 would give
                        // -10, clamped to 0.0元.
                        if (willUseCouponValue > 0) {
                            tmp -= willUseCouponValue;
                            if (tmp < 0) {
                                tmp = 0;
                            }
                        }
                        realPayMoney.setText(tmp + "元");

                        // The payment rows are only re-shown here, never hidden. If the result is
                        // 0 they keep whatever visibility handler1 last gave them.
                        if (tmp > 0) {
                            payWay.setVisibility(View.VISIBLE);
                            payWay1.setVisibility(View.VISIBLE);
                            line1.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        GlobalImageFetcher.getInstance(instance).loadImage(payCard.getImg(), cardImg);
        cardName.setText(payCard.getDesc());
        cardPrice.setText(payCard.getPrice() + "元");

        // Neither parse is guarded, so a non-numeric price or original price throws out of
        // onCreate.
        float f_oldPrice = Float.parseFloat(payCard.getOriprice());
        float f_price = Float.parseFloat(payCard.getPrice());
        // Discount written as tenths of the original, rounded to one decimal. Example: price 24,
        // original 30 gives 0.8 × 10 = 8.0, then round(80) / 10 = 8.0, shown as "8.0折".
        float f_offcount = (f_price / f_oldPrice) * 10;
        f_offcount = Math.round(f_offcount * 10);
        f_offcount /= 10f;

        // Equal prices give exactly 10, which is shown as no discount instead of "10.0折".
        if (f_offcount == 10) {
            cardOffCount.setText("无折扣");
        } else {
            cardOffCount.setText(f_offcount + "折");
        }
        setTitle(R.string.pay_for_bill);
        setControlVisible(View.VISIBLE, View.VISIBLE, View.GONE);
        MobclickAgent.onEvent(instance, "32");
    }

    @Override
    public void ListenerNavReceiver(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own controls first; this switch only adds the pay button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                try {
                    // The loading dialog is shown before any request is sent; handler1 dismisses
                    // it when any of the services answers.
                    LoadingDialog.showLoadingDialog(instance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The amount comes from the displayed text, so whatever the last handler1 update,
                // switch toggle or coupon result wrote is what decides the branch. Text that does
                // not parse counts as 0.
                String price = realPayMoney.getText().toString().replace("元", "");
                float payPrice = 0;
                try {
                    payPrice = Float.parseFloat(price);
                }catch (Exception e){

                }
                // The Dayi card path sends only uid and card number; the final RMB recorded on the
                // card is its list price.
                if (isDayiCard) {//答疑卡直接按原价下单
                    CreatePayTrade createPayTrade = new CreatePayTrade(handler1, instance);
                    PayTradeRequestDataObject requestionDataObject = new PayTradeRequestDataObject();
                    requestionDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
                    requestionDataObject.setNo(payCard.getNo());
                    payCard.setFinalPayRMB(payCard.getPrice());
                    createPayTrade.StartRequest(requestionDataObject);
                } else {
                    // Zero left to pay with the score on: the score (and any coupon) covers it
                    // all, so no Alipay trade is created. The request carries isScore 1, the
                    // coupon if one is chosen, and the card number as typeid.
                    if (payPrice == 0f && isUseGoldBean) {
                        PayUseGoldBean payUseGoldBean = new PayUseGoldBean(handler1, instance);
                        PayTradeRequestDataObject requestionDataObject = new PayTradeRequestDataObject();
                        requestionDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
                        requestionDataObject.setNo(payCard.getNo());
                        requestionDataObject.setDeviceId(AndroidUtils.getDeviceId(instance));
                        if (isUseGoldBean) {
                            requestionDataObject.setIsScore(1);
                        } else {
                            requestionDataObject.setIsScore(0);
                        }
                        if (willUseCouponId != null && willUseCouponId.length() > 0) {
                            requestionDataObject.setCoupon(willUseCouponId);
                        }
                        requestionDataObject.setTypeid(payCard.getNo());
                        payCard.setFinalPayRMB("0");
                        payUseGoldBean.StartRequest(requestionDataObject);
                    }
                    else if(isUseGoldBean && payPrice > 0){
                        CreatePayTrade createPayTrade = new CreatePayTrade(handler1, instance);
                        PayTradeRequestDataObject requestionDataObject = new PayTradeRequestDataObject();
                        requestionDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
                        requestionDataObject.setNo(payCard.getNo());
                        requestionDataObject.setDeviceId(AndroidUtils.getDeviceId(instance));
                        if (isUseGoldBean) {
                            requestionDataObject.setIsScore(1);
                        } else {
                            requestionDataObject.setIsScore(0);
                        }
                        if (willUseCouponId != null && willUseCouponId.length() > 0) {
                            requestionDataObject.setCoupon(willUseCouponId);
                        }
                        payCard.setFinalPayRMB(mCardPayDetail != null ? mCardPayDetail.getPayRmb() + "" : price);
                        createPayTrade.StartRequest(requestionDataObject);
                    }
                    else if(!isUseGoldBean && payPrice == 0f){
                        PayUseGoldBean payUseGoldBean = new PayUseGoldBean(handler1, instance);
                        PayTradeRequestDataObject requestionDataObject = new PayTradeRequestDataObject();
                        requestionDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
                        requestionDataObject.setNo(payCard.getNo());
                        requestionDataObject.setDeviceId(AndroidUtils.getDeviceId(instance));
                        if (isUseGoldBean) {
                            requestionDataObject.setIsScore(1);
                        } else {
                            requestionDataObject.setIsScore(0);
                        }
                        if (willUseCouponId != null && willUseCouponId.length() > 0) {
                            requestionDataObject.setCoupon(willUseCouponId);
                        }
                        requestionDataObject.setTypeid(payCard.getNo());
                        payCard.setFinalPayRMB("0");
                        payUseGoldBean.StartRequest(requestionDataObject);
                    }
                    else {
                        CreatePayTrade createPayTrade = new CreatePayTrade(handler1, instance);
                        PayTradeRequestDataObject requestionDataObject = new PayTradeRequestDataObject();
                        requestionDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
                        requestionDataObject.setNo(payCard.getNo());
                        requestionDataObject.setDeviceId(AndroidUtils.getDeviceId(instance));
                        if (isUseGoldBean) {
                            requestionDataObject.setIsScore(1);
                        } else {
                            requestionDataObject.setIsScore(0);
                        }
                        if (willUseCouponId != null && willUseCouponId.length() > 0) {//如果用户勾选了优惠卷就将请求实体的couponId字段改为用户选择的优惠卷
                            requestionDataObject.setCoupon(willUseCouponId);
                        }
                        payCard.setFinalPayRMB(payCard.getPrice());
                        createPayTrade.StartRequest(requestionDataObject);
                    }
                }
                break;
        }

    }

    /**
     * 支付结果处理
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is expected to be the raw result string that Result parses into
            // resultStatus.
            Result result = new Result((String) msg.obj);
            switch (msg.what) {
                case 1:
                    if (result.resultStatus.equals("支付成功(9000)")) {
                        //支付成功统计
                        MobclickAgent.onEvent(instance, "14");
                        Toast.makeText(instance, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the finish screen gets a text naming the card. This activity
                        // is closed so the user cannot return to pay again.
                        Intent intent = new Intent(instance, PayFinishedActivity.class);
                        String text = "您已经成功购买" + payCard.getDesc();
                        intent.putExtra("text", text);
                        startActivity(intent);
                        instance.finish();

                    } else {
                        //"支付失败"
                        MobclickAgent.onEvent(instance, "15");
                        Toast.makeText(instance, result.resultStatus, Toast.LENGTH_SHORT).show();
                    }
                    default:;
                    break;
            }
        }
    };


    /**
     * One handler serves all three services, told apart by arg1. A negative arg2 means failure,
     * with obj holding an error string; otherwise obj holds that service's result object.
     */
    private final Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Dismissed before the switch, so a success, an error or an unknown arg1 all clear the
            // dialog.
            LoadingDialog.cancelLoadingDialog();
            switch (message.arg1) {
                case Vars.GET_PAY_DETAIL_INFO://支付详情回调
                    if (message.arg2 < 0) {
                        String m = (String) message.obj;
                        if (m != null && m.length() > 0) {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Kept for onClick, which uses its payRmb as the final RMB on the
                        // score-and-Alipay path.
                        mCardPayDetail = (CardPayDetail) message.obj;
                        // The score can be used unless useScore is "false" or "0". Example: "120"
                        // shows the switch and the label "可用120金豆折…元", while "0" hides the switch
                        // and shows noGoldBean.
                        if (!mCardPayDetail.getUseScore().equals("false") && !mCardPayDetail.getUseScore().equals("0")) {
                            noGoldBean.setVisibility(View.GONE);
                            switchOffCount.setVisibility(View.VISIBLE);
                            float realPrice = Float.parseFloat(payCard.getPrice());
                            float tmpPrice = (realPrice - mCardPayDetail.getPayRmb());
                            tmpPrice = Math.round(tmpPrice * 100) / (float) 100;
                            goldBeanLeftCount.setText("可用" + mCardPayDetail.getUseScore() + "金豆折" + mCardPayDetail.getUseRmb() + "元");
                        } else {
                            goldBeanLeftCount.setText("");
                            switchOffCount.setVisibility(View.GONE);
                            noGoldBean.setVisibility(View.VISIBLE);
                        }

                        // The server's payable amount overwrites whatever was shown, including a
                        // value computed locally earlier.
                        realPayMoney.setText(mCardPayDetail.getPayRmb() + "元");
                        // With nothing to pay, the Alipay rows are hidden. This branch never shows
                        // them again; only the local calculations in the switch listener and
                        // onActivityResult do.
                        if (mCardPayDetail.getPayRmb() == 0) {
                            payWay.setVisibility(View.GONE);
                            payWay1.setVisibility(View.GONE);
                            line1.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        }

                        // If the server names no coupon and none has been picked, the coupon row
                        // is marked empty and its click listener is removed, so the coupon list
                        // can no longer be opened.
                        if ((mCardPayDetail.getCouponId() == null || mCardPayDetail.getCouponId().length() == 0) && (willUseCouponId == null || willUseCouponId.length() == 0)) {
                            couponTitle.setText("暂无优惠券");
                            coupon.setOnClickListener(null);
                        } else {
                            // A coupon named by the server replaces the user's choice in both id
                            // and value. If the server names none, the earlier choice and its
                            // title stay.
                            if (mCardPayDetail.getCouponId() != null && mCardPayDetail.getCouponId().length() > 0) {
                                willUseCouponId = mCardPayDetail.getCouponId();
                                couponTitle.setText(mCardPayDetail.getCouponRmb() + "元" + mCardPayDetail.getCouponName() + ">");
                                try {
                                    // If couponRmb does not parse, the previous coupon value is
                                    // kept, though the id has already changed.
                                    willUseCouponValue = Float.parseFloat(mCardPayDetail.getCouponRmb());
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                    break;

                // After the server creates a trade, its out_trade_no is used to build the Alipay
                // order. PayAgent then opens Alipay and posts the outcome to mHandler.
                case Vars.PAYCREATETRADE://创建支付宝交易回调
                    if (message.arg2 < 0) {
                        String m = (String) message.obj;
                        if (m != null && m.length() > 0) {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (payCard != null) {
                            PayTradeRequestDataObject result = (PayTradeRequestDataObject) message.obj;
                            String out_trade_no = result.getOut_trade_no();//商品唯一编号
                            Order order = new Order();
                            order.setSubject(payCard.getType());// 产品名称
                            order.setBody(payCard.getDesc());// 产品描述
                            order.setOut_trade_no(out_trade_no);//设置商品唯一编号
                            // The total sent to Alipay is read from the displayed amount, not from
                            // the final RMB stored on payCard.
                            String price = realPayMoney.getText().toString().replace("元", "");
                            order.setTotal_fee(price);// 价格
                            order.setNotify_url(payCard.getCallback());// 后台通知回调的地址
                            PayAgent mPayAgent = new PayAgent(instance);
                            mPayAgent.setOrder(order);
                            mPayAgent.setHandler(mHandler);
                            mPayAgent.gotoAlipay();
                        }
                    }
                    break;
                // Gold-bean payment needs no external payment step, so success leads straight to
                // the same finish screen and event as mHandler's success case.
                case Vars.PAY_USE_GOLD_BEAN:
                    //金豆支付回调
                    if (message.arg2 < 0) {
                        String m = (String) message.obj;
                        if (m != null && m.length() > 0) {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //支付成功统计
                        MobclickAgent.onEvent(instance, "14");
                        Toast.makeText(instance, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(instance, PayFinishedActivity.class);
                        String text = "您已经成功购买" + payCard.getDesc();
                        intent.putExtra("text", text);
                        startActivity(intent);
                        instance.finish();
                        return;
                    }
            }
        }
    };

    /**
     * Handles the coupon list's answer; request code 99 matches the coupon row's click listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // -1 is Activity.RESULT_OK. Cancelling leaves the coupon, its value and the amount
                // unchanged.
                if (resultCode == -1) {
                    // With RESULT_OK, data is expected to carry the chosen coupon under "coupon";
                    // a missing coupon changes nothing.
                    Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
                    if (coupon != null) {
                        couponTitle.setText(coupon.getRmb() + "元" + coupon.getName() + ">");
                        willUseCouponId = coupon.getId();

                        try {
                            // If the coupon amount does not parse, the previous value stays while
                            // the id and title already show the new coupon.
                            willUseCouponValue = Float.parseFloat(coupon.getRmb());
                        } catch (Exception e) {

                        }

                        // With the score on, the server must combine score and coupon, so a new
                        // detail request goes to handler1, which may still replace the chosen
                        // coupon with its own.
                        if (isUseGoldBean) {
                            PayInfoRequestDataObject payInfoRequestDataObject = new PayInfoRequestDataObject();
                            payInfoRequestDataObject.setTypeid(payCard.getNo());
                            payInfoRequestDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
                            payInfoRequestDataObject.setCoupon(willUseCouponId);
                            GetPayDetaioInfo getPayDetaioInfo = new GetPayDetaioInfo(handler1, instance);
                            getPayDetaioInfo.StartRequest(payInfoRequestDataObject);
                            try {
                                LoadingDialog.showLoadingDialog(instance);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With the score off, the amount is the list price minus the coupon,
                            // clamped at 0. Example: price "20" and coupon 20 give 0.0元, and the
                            // Alipay rows are hidden.
                            float tmp = 0;
                            try {
                                tmp = Float.parseFloat(payCard.getPrice());
                            } catch (Exception e) {

                            }
                            if (willUseCouponValue > 0) {
                                tmp -= willUseCouponValue;
                                if (tmp < 0) {
                                    tmp = 0;
                                }
                            }
                            // Unlike the switch listener, this path sets the payment rows both
                            // ways, showing them for a positive amount and hiding them for zero.
                            if (tmp > 0) {
                                payWay.setVisibility(View.VISIBLE);
                                payWay1.setVisibility(View.VISIBLE);
                                line1.setVisibility(View.VISIBLE);
                                line2.setVisibility(View.VISIBLE);
                            } else {
                                payWay.setVisibility(View.GONE);
                                payWay1.setVisibility(View.GONE);
                                line1.setVisibility(View.GONE);
                                line2.setVisibility(View.GONE);
                            }
                            realPayMoney.setText(tmp + "元");
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
