package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.io.File;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.update.dataobject.VersionCheckResult;
import net.ralrivel.dayi.im.httplayer.both.update.dataobject.VersionObject;
import net.ralrivel.dayi.im.httplayer.both.update.webservice.CheckNewVersion;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.AppActivityLifecycleManager;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.global.Configs;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.DownloadApkTask;
import net.ralrivel.dayi.im.phone.student.myinfo.view.SettingView;
import net.ralrivel.dayi.im.phone.student.tcpreconnect.TcpReconnectedReceiver;

public class SettingActivity extends SubFragmentActivity {
    /**
     * Set in InitVars; the version-check handler and the logout dialog use it as the Context.
     */
    private SettingActivity instance;
    private SettingView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitVars();
        setTitle(R.string.setting_title);

    }

    private void InitVars() {
        instance = this;
        view = new SettingView(instance);
        setContentView(view.GetViewInstance());
        // Sets up the LoadingDialog layout and view ids for this screen.
        LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
    }


    @Override
    public void ListenerNavReceiver(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_clean_cache:// 清除缓存
                new AlertDialog.Builder(this)
                        .setTitle("清除缓存")
                        .setMessage("清理缓存将使已下载的回放清除，再次观看时需重新下载？")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds the path external storage / Configs.homeDir /
                                // Configs.recordDir. delete removes this directory itself as well
                                // as its contents, which clears the downloaded replays.
                                String cleanFile = Environment.getExternalStorageDirectory() + "/" +
                                        Configs.homeDir + "/" + Configs.recordDir;
                                File recordDir = new File(cleanFile);
                                delete(recordDir);
                                Toast.makeText(SettingActivity.this,"缓存清理成功！",0).show();
                            }
                        }).show();
                break;
            case R.id.goto_update:// 版本更新
                // The result is delivered to this class's handler, not returned here.
                CheckNewVersion checkNewVersion = new CheckNewVersion(this.handler,
                        this);
                // Stays 1 if this package's info cannot be found. The value is sent as a string
                // together with the fixed app name "student-android".
                int versionCode = 1;
                try {
                    PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionCode = pi.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                VersionObject versionObject = new VersionObject();
                versionObject.setVercode(versionCode+"");
                versionObject.setAppname("student-android");
                checkNewVersion.StartRequest(versionObject);
                break;
            case R.id.goto_about:// 关于
                Intent in = new Intent(instance,
                        net.ralrivel.dayi.im.phone.student.myinfo.controller.AboutActivity.class);
                startActivity(in);

                break;
            case R.id.goto_message_setting:// 消息设置
                Intent in2 = new Intent(instance, SettingMessageActivity.class);
                startActivity(in2);
                break;
            case R.id.setting_exit:

                new AlertDialog.Builder(this)
                        .setTitle("离开")
                        .setMessage("您确定要退出此账号吗？")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout runs in this order: clear the local user, stop the TCP
                                // reconnect listener, send OUT_LOGIN over TCP with the return flag
                                // set, open LoginActivity, then finish every activity tracked by
                                // AppActivityLifecycleManager.
                                UserInfoObject.Logout(SettingActivity.this);

                                TcpReconnectedReceiver.unRegistListener();

                                RequestDataPacket teacherAcceptReturnRequest = new RequestDataPacket();
                                teacherAcceptReturnRequest.setReturn(true);
                                teacherAcceptReturnRequest.setCommandNo(CommandList.OUT_LOGIN);
                                TcpUtil.sendDataPacket(teacherAcceptReturnRequest);

                                Intent toLoginIntent = new Intent();
                                // The "targetActivity" extra passes LoginActivity the class name
                                // of MainTabActivity.
                                toLoginIntent
                                        .putExtra(
                                                "targetActivity",
                                                "net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity");
                                toLoginIntent
                                        .setClass(
                                                instance,
                                                LoginActivity.class);
                                startActivity(toLoginIntent);
                                AppActivityLifecycleManager.finishAllActivities();
                            }
                        }).show();
                break;
            default:
                break;
        }
        // The base class onClick receives every click after this switch, including ids it does not
        // handle.
        super.onClick(v);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.CHECKVERSION:// 版本检查结果
                    if (msg.arg2 >= 0) {
                        final VersionCheckResult versionCheckResult = (VersionCheckResult) msg.obj;
                        // The server text carries the literal characters backslash-r backslash-n.
                        // These are turned into real line breaks, so "a\r\nb" as typed text shows
                        // as two lines.
                        String info = versionCheckResult.getInfo().replace(
                                "\\r\\n", "\r\n");
                        versionCheckResult.setInfo(info);
                        // The update dialog is shown whenever needupdate is anything other than
                        // "1". When it equals "1", this branch shows nothing.
                        if (!versionCheckResult.getNeedupdate().equals("1")) {
                            // The dialog is attached to whichever activity is active at that
                            // moment, which may not be this one. If there is none, nothing is
                            // shown.
                            Activity activity = BaseActivity.getCurrentActiveActivity();
                            if (activity != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("更新提示");
                                builder.setMessage(versionCheckResult.getInfo());
                                builder.setPositiveButton("更新",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // The APK at the returned URL is downloaded with
                                                // this activity as the task's Context.
                                                new DownloadApkTask(instance)
                                                        .execute(versionCheckResult.getUrl());
                                                arg0.dismiss();
                                            }
                                        });
                                // Skipping only dismisses the dialog; nothing is saved, so the
                                // next check offers the same version again.
                                builder.setNeutralButton("跳过此版本", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                // Back and outside taps cannot close the dialog, so the user must
                                // choose one of the two buttons.
                                builder.setCancelable(false);
                                builder.show();
                            }
                        }
                    } else {
                        // A negative arg2 from the version check leads to the up-to-date toast.
                        Toast.makeText(instance, "当前为最新版本",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the button follows the login state after the user returns
        // from another screen.
        if (!UserInfoObject.isLogin()) {
            view.setting_exit.setEnabled(false);
        } else {
            view.setting_exit.setEnabled(true);
        }
    }


    /**
     * 删除文件或目录(包括自身在内)
     */
    public static void delete(File dir) {
        // A file is first renamed to its full path plus the current time in milliseconds and then
        // deleted under that new name. If the rename fails, it is deleted in place. The return
        // values of the deletes are ignored.
        if (dir.isFile()) {
            File to = new File(dir.getAbsolutePath()+System.currentTimeMillis());
            if (dir.renameTo(to)) {
                to.delete();
            } else {
                dir.delete();
            }
        } else if(dir.isDirectory()) {
            // listFiles returns null when the directory cannot be read. In that case, as with an
            // empty directory, only the directory itself is deleted.
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                dir.delete();
            } else {
                // Children are removed first, because File.delete does not remove a directory that
                // still has contents. A path that is neither a file nor a directory, such as one
                // that does not exist, is left alone.
                for (int i = 0; i < files.length; i++) {
                    delete(files[i]);
                }
                dir.delete();
            }
        }
    }
}
