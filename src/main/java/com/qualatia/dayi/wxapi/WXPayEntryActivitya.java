/*
 * Shows the outcome of a WeChat recharge on a result screen. onCreate inflates the layout, wires
 * the button, creates the IWXAPI and hands it the launching intent with this activity as the event
 * handler. onResp stores the response code and sets the message for 0, -1 or -2, leaving the text
 * unchanged for any other code. The button forwards the stored code to WXPayEntryActivity and
 * closes this screen.
 */
package com.qualatia.dayi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

public class WXPayEntryActivitya extends SubFragmentActivity implements IWXAPIEventHandler {

    private TextView tv;
    private Button btn;
    private IWXAPI api;
    private int code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_succeed);

        tv = (TextView) findViewById(R.id.weixin_response_tv);
        btn = (Button) findViewById(R.id.weixin_response_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 携带支付结果码跳转到结果页
                Intent intent = new Intent(WXPayEntryActivitya.this, WXPayEntryActivity.class);
                // Until onResp runs, code keeps its field default of 0, so an early click forwards
                // 0.
                intent.putExtra("code", code);
                startActivity(intent);
                WXPayEntryActivitya.this.finish();
            }
        });
        // The API is created only after tv is bound, because onResp writes to tv.
        api = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        // A reused instance parses the new intent again, so the shown result follows the latest
        // payment response.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The code is kept in a field because the button click reads it later.
        code = baseResp.errCode;

        if (code == 0) {
            tv.setText("充值成功!");
        }

        if (code == -1) {
            tv.setText("充值失败!");
        }

        if (code == -2) {
            tv.setText("用户取消充值!");
        }
    }
}
