/*
 * Collects the password, optional invite code and grade for a new account. It keeps them in the
 * shared UserInfoObject instance uifo, which is cleared when the screen starts. Choosing a grade
 * saves the typed fields to uifo and opens GradeActivity; when this screen comes back, onRestart
 * fills the fields from uifo again. Submitting checks the input, adds channel and device id, and
 * sends a Register request. handler stores the returned account, sends a FirstLoginRequest back to
 * the same handler, and on its reply opens MainTabActivity.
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

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.login_register.webservice.Register;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.FirstLoginRequest;
import net.ralrivel.dayi.im.phone.student.login_register.view.RegisterInfoView;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.utils.ChannelUtil;
import net.ralrivel.dayi.im.phone.student.utils.Installation;

public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener {
    RegisterInfoActivity instance;
    RegisterInfoView view;
    /**
     * phone comes from the previous screen's extra; the other two hold the last values read on
     * submit.
     */
    private String phone, info_password,  inviteCodeForReg;

    /**
     * The shared UserInfoObject, taken after it is cleared in InitVars. It carries the values
     * collected across this screen and GradeActivity and is what Register sends.
     */
    private UserInfoObject uifo;

    // 年级
    // 年级选择的列表单
    private static final String[] grade_str = { "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三" };
    // 年级选择对应的整数
    private static Integer[] grade_int = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setTitle(R.string.reg);
        InitVars();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Every back event finishes this screen, repeats included; RegisterActivity already
        // finished itself when it opened this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from GradeActivity restarts this activity, so the fields are refilled from
        // uifo.
        initView();
    }

    private void initView() {
        String y = uifo.getPassword();
        String inviteCodeForReg = uifo.getInviteCodeForReg();
        // 年级的对应值选择
        int x = uifo.getGrade();
        // grade_int and grade_str are parallel arrays: a stored grade of 7 finds index 4 and shows
        // "初一". A grade with no match, such as the unset 0, leaves the label as it was.
        for (int i = 0; i < grade_int.length; i++) {
            if (grade_int[i] == x) {
                instance.view.info_grade.setText(grade_str[i]);
            }
        }
        instance.view.info_password.setText(y);
        instance.view.inviteCodeEditText.setText(inviteCodeForReg);
    }

    /**
     * 初始化一些变量函数。
     */
    private void InitVars() {
        instance = this;

        view = new RegisterInfoView(instance);

        setContentView(view.GetViewInstance());

        // phone is read only when tag is "register", the tag RegisterActivity sends; otherwise it
        // stays null.
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");

        if (tag != null && !tag.equals("")) {
            if (tag.equals("register")) {
                phone = getIntent().getStringExtra("phone");
            }
        }
        // The shared user info is cleared before uifo is taken, so registration starts from empty
        // values.
        UserInfoObject.getInstance(instance).clearUserInfo();
        uifo = UserInfoObject.getInstance(instance);
    }

    // 监听广播，此处不做处理
    public void ListenerNavReceiver(Intent intent) {
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_tv:
            finish();
            break;
        case R.id.btn_reg_wancheng:
            info_password = instance.view.info_password.getText().toString().trim();
            inviteCodeForReg = instance.view.inviteCodeEditText.getText().toString().trim();
            // Checks run in order: a non-empty password, then a length of 6 to 14 (5 characters is
            // rejected, 14 accepted), then a chosen grade, where 0 means none.
            if (info_password == null || info_password.length() == 0) {
                Toast.makeText(instance, "请填写密码", 1000).show();
            } else {
                if (info_password.length() < 6 || info_password.length() > 14) {
                    Toast.makeText(instance, "密码长度不对", 1000).show();
                } else {
                    if (uifo.getGrade() == 0) {
                        Toast.makeText(instance, "请选择年级", 1000).show();
                    } else {
                        // The username is not set here; only the info_grade branch copies phone
                        // into uifo.
                        uifo.setInviteCodeForReg(inviteCodeForReg);// 设置邀请码
                        String pwd = info_password;
                        uifo.setPassword(pwd);
                         String channel = ChannelUtil.getChannel(instance);
                         uifo.setFrom3(channel);
                         uifo.setDeviceId(Installation.id(instance));
                        // The reply arrives in handler with arg1 set to REGISTERREQUEST.
                        Register mRegister = new Register(handler, context);
                        mRegister.StartRequest(uifo);
                        try {
                            LoadingDialog.showLoadingDialog(instance);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;

        case R.id.info_grade:
            Intent in1 = new Intent();
            in1.putExtra("from", "RegisterInfoActivity");
            // The typed password and invite code are saved untrimmed so initView can restore them
            // when GradeActivity returns.
            uifo.setUsername(phone);
            uifo.setPassword(instance.view.info_password.getText().toString());
            uifo.setInviteCodeForReg(instance.view.inviteCodeEditText.getText().toString());
            in1.setClass(this, GradeActivity.class);
            startActivity(in1);
            break;
        default:
            break;
        }

    }

    // 处理完成注册的逻辑
    private final Handler handler = new Handler() {
        // Closes the loading dialog on every message, including the first-login reply, which opens
        // no dialog of its own.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            LoadingDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case Vars.REGISTERREQUEST: // 用户注册
                if (msg.arg2 < 0) { // 返回错误信息
                    String m = (String) msg.obj;
                    if (m != null && m.length() > 0) {
                        Toast.makeText(context, m, 1000).show();
                    } else {
                        Toast.makeText(context, m, 1000).show();
                    }
                } else {
                    // 注册接口返回值
                    UserInfoObject uio = (UserInfoObject) msg.obj;
                    // Success needs a non-empty uid; otherwise nothing further happens and the
                    // user stays on this screen with the dialog closed.
                    if (uio != null && uio.getUid() != null && uio.getUid().length() > 0) {
                        MobclickAgent.onEvent(instance, "7");// 用户注册成功
                        UserInfoObject.getInstance(context).setUid(uio.getUid());
                        UserInfoObject.getInstance(context).setNickname(uio.getNickname());
                        UserInfoObject.getInstance(context).setInviteCode(uio.getInviteCode());
                        UserInfoObject.getInstance(context).setLogin(true);
                        // The account is marked logged in and saved before the first-login request
                        // is made.
                        UserInfoObject.saveLoginInfo(context);
                        // Passing this same handler routes the reply to the FIRSTLOGINQUEST case
                        // below.
                        FirstLoginRequest mFrequest = new FirstLoginRequest(handler, instance);
                        mFrequest.StartRequest();
                    }
                }
                break;
            case Vars.FIRSTLOGINQUEST:
                // Whatever the first-login result, the main tabs open and this screen closes.
                Intent intent = new Intent();
                intent.setClass(instance, MainTabActivity.class);
                startActivity(intent);
                instance.finish();
                break;
            default:
                break;
            }
        }
    };

}
