/*
 * Application entry point that installs multidex before anything else, turns debug logging off,
 * and registers AppActivityLifecycleManager so it sees every activity. It then initialises crash
 * handling, remote logging, user info, business helpers, crash reporting, the web view kernel and
 * analytics. It also registers a connectivity receiver: a disconnect sets the disconnected flag,
 * and the next connect reinitialises the TCP layer and asks it to reconnect. That flag is the only
 * state shared between the receiver's two callbacks.
 */
package net.ralrivel.dayi.im.phone.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.tencent.avsdk.presenters.InitBusinessHelper;
import com.tencent.avsdk.utils.SxbLogImpl;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.phone.student.global.CrashHandler;
import net.ralrivel.dayi.im.phone.student.tcpreconnect.TcpUtilInitializer;
import net.ralrivel.dayi.im.phone.student.umeng.LogUtil;
import net.ralrivel.dayi.im.phone.student.umeng.UmengHelper;
import net.ralrivel.dayi.im.phone.student.utils.Connectivities;

public class CrashApplication extends MultiDexApplication {
    /**
     * 网络断开后置为true，重新连上并重连tcp后复位
     */
    private boolean disconnected = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Must run in attachBaseContext, before any class from a secondary dex file is loaded, and
        // that includes everything used in onCreate.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate() {
        super.onCreate();
        Configs.debug = false;
        LogUtil.setDebugEnabled(false);
        // Application.onCreate runs before any activity is created, so registering here puts every
        // activity into the manager's list.
        registerActivityLifecycleCallbacks(AppActivityLifecycleManager.getInstance());

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        // 初始化远程Log
        SxbLogImpl.init(getApplicationContext());

        UserInfoObject.initAppContext(CrashApplication.this);
        InitBusinessHelper.initApp(CrashApplication.this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);// 初始化bugly

        Connectivities.registerReceiver(this, new DayiConnectivityChangeReceiver());

        // 初始化X5内核
        QbSdk.initX5Environment(this, null);

        //初始化友盟统计
        UmengHelper.init(this);

    }

    // 用于手机物理网络重新连上网的时候重新初始化tcp
    private class DayiConnectivityChangeReceiver  extends  Connectivities.ConnectivityChangeReceiver{

        @Override
        protected void onDisconnected() {
            disconnected = true;
        }

        @Override
        protected void onConnected() {
            // Only a connect that follows a recorded disconnect triggers reinitialisation. Connect
            // events without an earlier disconnect are ignored.
            if(disconnected) {
                Log.i("CrashApplication", "手机物理网络重新连上网了");
                new TcpUtilInitializer().init(getApplicationContext(), new TcpUtilInitializer.ITcpUtilInited() {
                    @Override
                    public void onInited() {
                        // 开始重连
                        TcpUtil.getInstance().reconnect();
                        // The flag is reset only after initialisation finishes and reconnect has
                        // been requested, so a connect event arriving during initialisation starts
                        // another one.
                        disconnected = false;
                    }
                });
            }
        }
    }
}
