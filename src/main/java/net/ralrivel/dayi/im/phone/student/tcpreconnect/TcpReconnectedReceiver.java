/*
 * Recovers the session after the TCP link comes back. A reconnect broadcast sets the disconnected
 * flag and sends an AGAIN_LOGIN request with the saved credentials. Replies reach onReceiveCmd,
 * which posts them to cmdHandler only while the flag is set and the whiteboard screen is not on
 * top. A failed AGAIN_LOGIN starts a timer for more attempts. Once the attempts run out, a full
 * LOGIN is sent, and if that fails too, the login screen opens. The retry count, the timer and the
 * flag are shared by the broadcast path, the handler and the timer thread.
 */
package net.ralrivel.dayi.im.phone.student.tcpreconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.google.gson.JsonObject;
import com.wellevio.lib.appinfo.AppSelfInfo;

import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.CrashApplication;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.data.LoginResDp;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.AgainLoginDp;

/**
 * 网络重连成功时被调用  */


public class TcpReconnectedReceiver extends BroadcastReceiver implements OnReceiveCmdListener {

    private String TAG = "TcpReconnectedReceiver";
    private static TcpReconnectedReceiver tcpReconnectedReceiver;
    private CrashApplication instance;
    private Timer againLoginTimer;
    private TimerTask againLoginTimerTask;
    private int againLoginedTimes = 0;
    private static int AGAIN_LOGIN_DURATION = 3000;//再次网络重连间隔时间
    private static int AGAIN_LOGIN_TIME = 3;//再次网络重连次数
    private boolean isNetDisconnected;

    /**
     * Registers for AGAIN_LOGIN and LOGIN replies only when the instance is created, so repeated
     * calls do not add listeners twice.
     */
    public static TcpReconnectedReceiver getInstance() {
        if (tcpReconnectedReceiver == null) {
            tcpReconnectedReceiver = new TcpReconnectedReceiver();
            TcpUtil.registListener(CommandList.AGAIN_LOGIN, tcpReconnectedReceiver);
            TcpUtil.registListener(CommandList.LOGIN, tcpReconnectedReceiver);
        }

        return tcpReconnectedReceiver;
    }

    public static void unRegistListener() {
        TcpUtil.unRegistListener(CommandList.AGAIN_LOGIN, tcpReconnectedReceiver);
        TcpUtil.unRegistListener(CommandList.LOGIN, tcpReconnectedReceiver);
    }


    /**
     * Handler() binds to the looper of the thread that constructs this receiver. Replies are
     * therefore handled there, not on the TCP thread.
     */
    private Handler cmdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isForground = AppSelfInfo.IsAppOnForeground(instance);

            ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
            short cmdNo = responseDataPacket.getCommandNo();
            if (cmdNo == CommandList.AGAIN_LOGIN) {
                ResponseObj againLoginResObj;
                try {
                    againLoginResObj = ResponseObj.parseFrom(responseDataPacket, AgainLoginDp.class);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the flag is cleared, so onReceiveCmd stops forwarding replies. The
                // timer is also cancelled, so no further retries go out.
                if (againLoginResObj.isStatus() == true) {
                    //提示网络重连成功
                    isNetDisconnected = false;
                    if (isForground) {
                        Toast.makeText(instance, "服务器连接恢复！", Toast.LENGTH_LONG).show();
                    }

                    if (againLoginTimer != null) {
                        againLoginTimer.cancel();
                    }
                } else {
                    // A count of 1 means the failed reply answers the first request from
                    // onReceive, so the retry timer starts only at that point. Failures that
                    // arrive while the count is 2 do nothing.
                    if (againLoginedTimes == 1) {
                        //再次尝试连接网络
                        againLoginTimer = new Timer();
                        againLoginTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // With AGAIN_LOGIN_TIME at 3, the timer sends when the count is 1
                                // and again when it is 2. These are about 3 s and 6 s after it
                                // starts. Once the count reaches 3, later ticks do nothing.
                                if (againLoginedTimes <= AGAIN_LOGIN_TIME - 1) {
                                    againLogin();
                                    againLoginedTimes++;
                                }

                            }
                        };

                        againLoginTimer.schedule(againLoginTimerTask, AGAIN_LOGIN_DURATION, AGAIN_LOGIN_DURATION);
                    } else if (againLoginedTimes >= AGAIN_LOGIN_TIME) {
                        //跳到登录界面，并发送0x64命令重新登录,3次后不再重试
                        if (againLoginTimer != null) {
                            againLoginTimer.cancel();
                            againLoginedTimes = 0;
                        }
                        RequestDataPacket login0Request = new RequestDataPacket();
                        login0Request.setCommandNo(CommandList.LOGIN);
                        JsonObject json = new JsonObject();
                        json.addProperty("username", UserInfoObject.getInstance(instance).getUsername());
                        json.addProperty("password", UserInfoObject.getInstance(instance).getPassword());
                        login0Request.setJson(json);
                        TcpUtil.sendDataPacket(login0Request);

                    }
                }
            } else if (cmdNo == CommandList.LOGIN) { //0x64命令回复
                // Checked again here because the flag may have been cleared after this reply was
                // queued, for example by an AGAIN_LOGIN success.
                if(isNetDisconnected == false){
                    return ;
                }
                ResponseObj<LoginResDp> responseObj;
                //json解析
                try {
                    responseObj = ResponseObj.parseFrom(responseDataPacket, LoginResDp.class);
                    // A null parse result is treated as no answer from the server, so nothing is
                    // shown.
                    if (responseObj == null) return;  //服务器无返回回应
                } catch (Exception e) {
                    Log.e("LoginActivity", e.getMessage());
                    if (isForground) {
                        Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }


                if (responseObj.isStatus() == true) {
                    if (instance != null) {
                        isNetDisconnected = false;

                        if (isForground) {
                            Toast.makeText(instance, "网络已连接！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    //重连成功后网络又断开
                    if (instance != null && isForground) {
                        Toast.makeText(instance, "网络断开！", Toast.LENGTH_LONG).show();
                    }

                    //后台0x64命令重连失败，跳到登录页面
                    Intent intent = new Intent();
                    intent.setClass(instance, LoginActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    instance.startActivity(intent);
                }
            }
        }
    };

    /**
     * Set on each broadcast. While it is true, onReceive sends nothing and onReceiveCmd drops
     * every reply.
     */
    private boolean isCurrentWhiteBoardActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Resets the attempt count, so each new reconnect starts its retry sequence from scratch.
        againLoginedTimes = 0;
        boolean isForground = AppSelfInfo.IsAppOnForeground(context);
        // The cast works only when the context passed in is the CrashApplication. Any other
        // context throws ClassCastException.
        instance = (CrashApplication) context;
        isNetDisconnected = true;
        isCurrentWhiteBoardActivity = AndroidUtils.getTopActivityName(instance).contains("WhiteBoardActivity");
        if(isCurrentWhiteBoardActivity == false){
            String username = UserInfoObject.getInstance(instance).getUsername();
            String pwd = UserInfoObject.getInstance(instance).getPassword();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                againLogin();
                againLoginedTimes = 1;
            } else {
                isNetDisconnected = false;
                if (isForground) {
                    Toast.makeText(instance, "服务器连接恢复！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /***
     * 再次断线重连
     */
    private void againLogin() {
        // Builds the AGAIN_LOGIN packet from the credentials stored at the moment of sending. It
        // is used both for the first attempt and for the timer retries.
        RequestDataPacket againLoginRequest = new RequestDataPacket();
        againLoginRequest.setCommandNo(CommandList.AGAIN_LOGIN);
        againLoginRequest.setReturn(true);
        JsonObject json = new JsonObject();
        json.addProperty("username", UserInfoObject.getInstance(instance).getUsername());
        json.addProperty("password", UserInfoObject.getInstance(instance).getPassword());
        againLoginRequest.setJson(json);
        TcpUtil.sendDataPacket(againLoginRequest);
    }

    @Override
    public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
        if (isNetDisconnected && isCurrentWhiteBoardActivity == false) {
            Message msg = cmdHandler.obtainMessage();
            msg.obj = responseDataPacket;
            msg.sendToTarget();
        }
    }
}
