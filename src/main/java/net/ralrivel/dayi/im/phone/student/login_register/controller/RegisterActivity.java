/*
 * Runs the phone-number step of registration. When started with the bind extra, it runs the
 * bind-mobile flow for a logged-in user instead. Clicks arrive in onClick, which checks the number
 * and code and sends a CheckMobileAndVaildNumber request; replies come back through handler1 for a
 * code check and handler2 for a code request. handler2 also drives a 30-second resend countdown: a
 * background thread posts tick and end messages, and handler2 updates the button on the main
 * thread, sharing seconds and stopTimer with that thread. A successful check either opens
 * RegisterInfoActivity or returns BIND_SUCCESS to the caller.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.CheckMobileAndValidNumberOjbect;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.login_register.webservice.CheckMobileAndVaildNumber;
import net.ralrivel.dayi.im.phone.student.login_register.view.RegisterView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of the "from" intent extra that switches the screen into bind mode; InitVars,
     * onKeyDown and handler1 depend on from.
     */
    public static final String FROM_BIND_MOBILE = "bind_mobile";
    /**
     * Set to this in InitVars before the view is built; the handlers use it for view access and
     * analytics.
     */
    RegisterActivity instance;
    public RegisterView view;
    // 用来判断是否是从调用绑定手机号码进来
    private String from;
    /**
     * Filled only in bind mode, from the stored user info; when non-empty it is added to both
     * kinds of request.
     */
    private String uid;
    /**
     * Result code handed back to the starting activity after a successful bind.
     */
    private final int BIND_SUCCESS = 1;
    // 输入的电话号码
    private String phone_edit;
    /**
     * 是否停止重新获取验证码的倒计时
     */
    private boolean stopTimer;
    /**
     * Remaining countdown seconds; handler2 lowers it on the main thread while the countdown
     * thread reads it in its loop condition.
     */
    private int seconds;// 验证码倒计时

    /**
     * Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18: "13812345678" matches, while
     * "12812345678" (bad prefix) and "1381234567" (10 digits) fail. The pattern is compiled again
     * on every call.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "^((13)|(15)|(17)|(14)|(18))\\d{9}$";// 以13、14、15、17、18开头，后接9位数字
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 on, the status and navigation bars are made translucent so the layout can
        // draw behind them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        /**
         * 这里只做一些很简单的赋值之类的事情。
         */
        InitVars();
        // Runs after InitVars, which is where instance gets set.
        MobclickAgent.onEvent(instance, "30");// 进入注册页面
    }

    /**
     * 初始化一些变量函数。
     */
    private void InitVars() {
        // Must be set before RegisterView is built, since the view and every handler reach the
        // activity through instance.
        instance = this;

        view = new RegisterView(instance);

        setContentView(view.GetViewInstance());
        setTitle(R.string.reg);
        // A missing extra leaves from null, which the rest of the class treats as first-time
        // registration.
        from = getIntent().getStringExtra("from");

        // Bind mode relabels the button and hides the link to login. It also loads the current uid
        // so both requests carry that account.
        if (from != null && FROM_BIND_MOBILE.equals(from)) {
            instance.view.btn_reg_next.setText("完成绑定");
            instance.view.toLoginTv.setVisibility(View.GONE);
            setTitle("绑定手机号");
            uid = UserInfoObject.getInstance(instance).getUid();
        }

    }

    // 监听广播，此处不做处理
    public void ListenerNavReceiver(Intent intent) {
    }

    /**
     * 当返回键被按下的时候
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first back event of a press is handled here; held-key repeats and other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // In bind mode the screen closes and returns to its caller. Otherwise the whole task
            // is sent to the background instead of finishing this activity.
            if (from != null && from.equals(FROM_BIND_MOBILE)) {
                finish();
            } else {
                // 将程序移到后台
                moveTaskToBack(true);
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_reg_next:
            // Also stored in the field so handler1 can save the same number after a successful
            // check.
            phone_edit = instance.view.phone_edit.getText().toString().trim();
            String returncode = instance.view.returncode.getText().toString().trim();
            // Checks run in order: empty number, number format, then code length, and the first
            // failure shows a toast and stops. A code of 1 to 6 characters is sent, so "1234567"
            // is rejected.
            if (phone_edit == null || phone_edit.length() == 0) {
                Toast.makeText(instance, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (!isMobileNO(phone_edit)) {
                    Toast.makeText(instance, "请输入正确的的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (returncode == null || returncode.length() == 0 || returncode.length() > 6) {
                        Toast.makeText(instance, R.string.need_returncode, Toast.LENGTH_SHORT).show();
                    } else {
                        if (returncode != null && returncode.length() <= 6) {
                            CheckMobileAndValidNumberOjbect mCheckMobileAndValidNumberOjbect = new CheckMobileAndValidNumberOjbect();
                            mCheckMobileAndValidNumberOjbect.setCode(returncode);
                            if (uid != null && uid.length() > 0) {
                                mCheckMobileAndValidNumberOjbect.setUid(uid);
                            }
                            // A dialog failure is only logged so the request below is still sent;
                            // handler1 closes the dialog on any reply.
                            try {
                                LoadingDialog.showLoadingDialog(instance);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String PhoneNum = phone_edit;
                            mCheckMobileAndValidNumberOjbect.setUserphone(PhoneNum);
                            // The reply to this request goes to handler1, the code-check path.
                            CheckMobileAndVaildNumber mCheckMobileAndVaildNumber = new CheckMobileAndVaildNumber(handler1, instance);
                            mCheckMobileAndVaildNumber.StartRequest(mCheckMobileAndValidNumberOjbect);
                        }
                    }
                }
            }
            break;

        case R.id.get_returncode:
            // Requesting a code needs only a valid number. No code is set on the request object,
            // and the reply goes to handler2, which starts the countdown on success.
            phone_edit = instance.view.phone_edit.getText().toString().trim();
            if (phone_edit == null || phone_edit.length() == 0) {
                Toast.makeText(instance, R.string.need_phone, Toast.LENGTH_SHORT).show();
            } else {
                if (!isMobileNO(phone_edit)) {
                    Toast.makeText(instance, "请输入正确的的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    CheckMobileAndValidNumberOjbect mCheckMobileAndValidNumberOjbect = new CheckMobileAndValidNumberOjbect();
                    if (uid != null && uid.length() > 0) {
                        mCheckMobileAndValidNumberOjbect.setUid(uid);
                    }
                    mCheckMobileAndValidNumberOjbect.setUserphone(phone_edit);
                    CheckMobileAndVaildNumber mCheckMobileAndVaildNumber = new CheckMobileAndVaildNumber(handler2, instance);
                    mCheckMobileAndVaildNumber.StartRequest(mCheckMobileAndValidNumberOjbect);
                    MobclickAgent.onEvent(instance, "27");
                    try {
                        LoadingDialog.showLoadingDialog(instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        case R.id.register_tologin_tv:
            Intent i = new Intent(instance, LoginActivity.class);
            // LoginActivity is told by class name which activity to open after login; this screen
            // closes so back does not return to it.
            i.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity");
            startActivity(i);
            finish();
            break;
        default:
            break;
        }

    }

    /**
     * Handles the reply to a code check. The loading dialog is closed for every message before
     * arg1 is examined.
     */
    private final Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case CheckMobileAndVaildNumber.CHECKMOBILEANDVALIDNUMBERREQUEST:
                // A negative arg2 marks failure, with the server message in obj; when that message
                // is empty the code field is also cleared.
                if (msg.arg2 < 0) { // 返回错误信息
                    String m = (String) msg.obj;
                    if (m != null && m.length() > 0) {
                        Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                        instance.view.returncode.getText().clear();
                    }
                } else {
                    // 跳入注册第二页
                    if (from == null) {
                        // 首次注册时保存手机号
                        UserInfoObject.getInstance(context).setMobile(phone_edit);
                        // Only a null from counts as first registration here. The number and the
                        // tag "register" are what RegisterInfoActivity reads to pick up the phone.
                        Intent intent = new Intent();
                        intent.putExtra("phone", instance.view.phone_edit.getText().toString().trim());
                        intent.putExtra("tag", "register");
                        intent.setClass(RegisterActivity.this, RegisterInfoActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        RegisterActivity.this.finish();
                    } else {
                        // 绑定手机号成功
                        MobclickAgent.onEvent(instance, "18");
                        // Any non-null from ends up here, reporting BIND_SUCCESS to the activity
                        // that started this one.
                        setResult(BIND_SUCCESS);
                        instance.finish();
                    }

                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * Handles the code-request reply and the countdown's own messages: 99 is one tick and 98 is
     * the end, both sent by the thread started below.
     */
    private final Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case 98:
                // Countdown over: the button is clickable again and shows its original label and
                // colour.
                instance.view.get_returncode.setOnClickListener(instance);
                instance.view.get_returncode.setText("获取验证码");
                instance.view.get_returncode.setTextColor(0xff73b1ff);
                break;
            case 99:
                // Each tick lowers seconds on the main thread and unhooks the click listener so no
                // new code can be requested. It then shows the remaining time: 30 becomes 29 and
                // the label reads "重新获取29s".
                seconds--;
                instance.view.get_returncode.setOnClickListener(null);
                instance.view.get_returncode.setText("重新获取" + seconds + "s");
                instance.view.get_returncode.setTextColor(0xffcccccc);
                break;
            case CheckMobileAndVaildNumber.CHECKMOBILEANDVALIDNUMBERREQUEST:
                if (msg.arg2 < 0) { // 返回错误信息
                    String m = (String) msg.obj;
                    if (m != null && m.length() > 0) {
                        Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                        instance.view.returncode.getText().clear();
                    }
                } else {
                    final String rcode = (String) msg.obj;
                    // Success resets the countdown to 30 and clears stopTimer before the thread
                    // starts, so an earlier pause does not end the new countdown at once.
                    seconds = 30;
                    stopTimer = false;
                    final Thread tt = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // The loop reads seconds as handler2 lowers it, so starting from 30 it
                            // normally posts about 29 ticks, with labels from 29s down to 1s, and
                            // it stops once seconds reaches 1. Setting stopTimer ends it early,
                            // and either way a final 98 message restores the button.
                            while (seconds > 1 && !stopTimer) {
                                final Message ms = new Message();
                                ms.arg1 = 99;
                                handler2.sendMessage(ms);
                                try {
                                    // An interrupt only cuts this wait short; the loop keeps going
                                    // until its condition fails.
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            final Message ms = new Message();
                            ms.arg1 = 98;
                            handler2.sendMessage(ms);
                        }
                    };
                    tt.start();
                }
                break;

            default:
                break;
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the countdown thread when the screen leaves the foreground; the thread's final 98
        // message then re-enables the code button.
        stopTimer=true;
    }

    /**
     * Writes m into the verification code field.
     */
    private void toaddreturncode(String m) {
        instance.view.returncode.setText(m);
    }

}
