/*
 * Lets a student file a complaint about the question whose qid came with the launching intent.
 * Submitting non-empty text sends a ComplainRequestDataObject through AddComplain, and the reply
 * goes to handler. On success it logs an analytics event and asks whether to upload today's log
 * file. Declining opens ComplaintSuccessActivity at once; accepting uploads the log through
 * UploadLog, whose reply reaches uploadLogHandler, which then opens the success screen. Both paths
 * finish this activity after starting the success screen.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.webservice.UploadLog;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ComplainRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.AddComplain;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.question.view.TouSuView;
import net.ralrivel.dayi.im.phone.student.servicescore.controller.ComplaintSuccessActivity;

/**
 * 投诉
 * 
 */
public class TouSuActivity extends SubFragmentActivity {
	/**
	 * 控制器实例
	 */
	TouSuActivity instance;
	
	/**
	 * view
	 */
	TouSuView view;
	
	private String qid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InitVars();
	}

	/**
	 * 初始化变量
	 */
	private void InitVars() {
		// 获取当前控制器的实例
		instance = this;
		// The loading dialog's layout, style and view ids are set here, before any submit can show
		// it.
		view = new TouSuView(instance);
		// 设置控制器视图
		setContentView(view.GetViewInstance());

		// 设置加载视图
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
		// 获取传入的qid
		qid = this.getIntent().getStringExtra("qid");
		
		// 设置导航标题
		setTitle("投诉");
		// 设置右边按钮监听
		getRightBtn().setOnClickListener(this);

		// 设置右侧按钮文本
		setRightBtnTxt("提交");
		// 设置导航栏控件的显示状态
		setControlVisible(0, 0, 0);

	}

	/**
	 * 响应导航栏左侧按钮的广播
	 */
	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	/**
	 * Whitespace-only text counts as empty, shows a toast and sends nothing. Otherwise the request
	 * is built from the current user's uid, the qid from the intent and the trimmed text.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == getRightBtn().getId()) {// 提交
			// 提交投诉信息
			 String content = instance.view.edit_text_toushuk.getText().toString().trim();
			 
			 
			 if(StringUtil.isEmpty(content)){
				 Toast.makeText(instance, "请填写投诉内容", Toast.LENGTH_SHORT).show();
			 }else{
				// 封装提交投诉的请求dataObject
				 ComplainRequestDataObject complainRequestDataObject = new ComplainRequestDataObject();
				 // 设置uid
				 complainRequestDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
				 // qid
				 complainRequestDataObject.setQid(qid);
				 // 信息内容
				 complainRequestDataObject.setContent(content);
			 
					AddComplain addComplain = new AddComplain(handler, instance);

					// 调用方法发送请求
					addComplain.StartRequest(complainRequestDataObject);

					// A failure to show the loading dialog is printed only; the request has
					// already been sent by then.
					try {
						// 显示加载动画
						LoadingDialog.showLoadingDialog(instance);
					} catch (Exception e) {
						e.printStackTrace();
				}

			 }

		}

	}

	/**
	 * Opens the success screen with isTousu set to true; callers finish this activity afterwards.
	 */
	private void jumpToSuccess() {
		Intent in = new Intent();
		in.setClass(this, ComplaintSuccessActivity.class);
		in.putExtra("isTousu", true);
		startActivity(in);
	}

	/**
	 * Receives the log upload reply. A negative arg2 shows the error text and keeps the user here;
	 * success opens the success screen and closes this one.
	 */
	private final Handler uploadLogHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// loading动画消失
			LoadingDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                // 上传日志结果
                case 589832:

                    // 异常提示
                    if (msg.arg2 < 0) {
                        String message = (String) msg.obj;
                        if (message != null && message.length() > 0) {
                            Toast.makeText(instance, message, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(instance, message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return;
                    }

                    jumpToSuccess();
                    instance.finish();
                    break;
                default:
                    break;
            }

		};
	};

	/**
	 * Receives the complaint reply on the main thread; it always cancels the loading dialog first
	 * and then acts only on COMPLAINREQUEST.
	 */
	private final Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// loading动画消失
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
                // 提交投诉结果
                case Vars.COMPLAINREQUEST:
                    // 判断请求是否成功
                    if (msg.arg2 < 0) {
                        String message = (String) msg.obj;
                        if (message != null && message.length() > 0) {
                            Toast.makeText(instance, message, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(instance, message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return;
                    }

                    // The analytics event is recorded only after the complaint succeeds.
                    MobclickAgent.onEvent(instance,"13");

                    // The positive button skips the upload and leaves at once; the negative button
                    // starts the upload and leaves only after uploadLogHandler gets its reply.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TouSuActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("如果是服务没进行完成或其他异常情况及反馈，建议您将辅导日志上传给我们，以便于我们找到问题");
                    builder.setPositiveButton("暂不上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            jumpToSuccess();
                            instance.finish();
                        }
                    });
                    builder.setNegativeButton("继续上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                LoadingDialog.showLoadingDialog(instance);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The log file is named after today's date in yyyy_MM_dd form plus
                            // .log, inside the log folder of a directory named after the package
                            // on external storage.
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
                            String fileName=	sdf.format(date);

                            String logPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/log/";
                            File file = new File(logPath + fileName + ".log");

                            // The reply is sent to uploadLogHandler, not to this handler, so the
                            // upload result is handled separately from the complaint result.
                            UploadLog mUploadLog = new UploadLog(uploadLogHandler, instance);
                            mUploadLog.StartRequest(file, "log");

                            dialog.dismiss();
                        }
                    });

                    builder.create().show();

                    break;
                default:
                    break;
            }
		};
	};
}
