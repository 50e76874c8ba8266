/*
 * Decides whether to show a popup for one home-screen activity, and shows it, keeping per-activity
 * state in a private preference file. The constructor derives two keys from the activity id.
 * handle checks that the current time lies between start and end. It then shows the popup if no
 * popup time is stored yet, or, when the image was never clicked, if over a minute has passed
 * since the last show. popupActivity builds the dialog, loads its image asynchronously and records
 * the show time; bindEvent makes the image mark the activity clicked and open its target screen or
 * web page.
 */
package net.ralrivel.dayi.im.phone.student.main.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qualatia.dayi.R;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.activity.dataobject.IndexActivityDo;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.discovery.EventActivity;

public class PopupActivityManager {

	private IndexActivityDo indexActivityDo;
	
	private Context context;
	
	private String isForwardedKey;
	
	private String popupTimeKey;
	
	/**
	 * Static, so each constructor reassigns it; every instance opens the same private preference
	 * file under the same name.
	 */
	private static SharedPreferences sp;
	
	private static final String ipPortKey = "indexPopupActivity";
	
	public PopupActivityManager(Context context, IndexActivityDo indexActivityDo) {
		this.context = context;
		this.indexActivityDo = indexActivityDo;
		// Keys include the activity id, so each activity's click flag and last popup time are kept
		// apart in the one preference file.
		isForwardedKey = "activity_" + indexActivityDo.getActivityId() + "_isForwarded";
		popupTimeKey = "activity_" + indexActivityDo.getActivityId() + "_popupTime";
		
		sp = context.getSharedPreferences(ipPortKey, Context.MODE_PRIVATE);
	}
	
	public void handle() {
		
		Date now = new Date();
		// Start and end times are in seconds and are scaled to milliseconds for Date.
		Date startDate = new Date(indexActivityDo.getStartTime() * 1000L);
		Date endDate = new Date(indexActivityDo.getEndTime() * 1000L);
		// 在时间范围内
		if((now.after(startDate) && now.before(endDate))) {
			// 判断是否是新的活动（服务器拉取下来后即判断）
			if(isNewActivity()) {
				// A first sighting pops up at once and stores its time, so later calls take the
				// interval path below.
				popupActivity();
			} else {
				// 老旧活动
				// 判断是否被点击过（每次点击都会将isForwardedKey改成true），如已被点击则不比再继续弹出
				if(!isForwarded()) {
					// 判断上次弹出对话框时间，如距离上次弹出已超过时间间隔则再弹出一次
					long lastPopupDate = getLastPopupDate();
					// A stored time of zero is treated like no time at all, and nothing is shown.
					if(lastPopupDate != 0) {
						long nowTime = Calendar.getInstance(Locale.CHINA).getTimeInMillis();
						// 重新弹出间隔
						long interval = 60 * 1000;
						// Example: last popup at 10:00:00 and a call at 10:00:45 gives 45000 ms,
						// not above 60000, so nothing shows; a call at 10:01:05 shows it again.
						if(nowTime - lastPopupDate > interval) {
							popupActivity();
						}
					}
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void popupActivity() {
		// 弹出对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Being cancelable lets the back key close the dialog, which also runs the dismiss
		// listener below.
		final AlertDialog dialog = builder.setView(View.inflate(context, R.layout.popup_activity_dialog, null)).setCancelable(true).create();
		// 对话框关闭时（包括返回键关闭），若活动没有跳转目标则记为已处理，不再弹出
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only an activity with neither a forward class nor an H5 URL is marked handled on
				// dismiss; one with a target stays eligible until its image is clicked.
				if(TextUtils.isEmpty(indexActivityDo.getForwardClass()) && TextUtils.isEmpty(indexActivityDo.getH5Url())) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean(isForwardedKey, true);
					editor.commit();
				}
			}
		});
		dialog.show();
		// Window size is set after show, 252 by 320 dp converted to pixels for the device density.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = DpAndPx.dip2px(context, 252);
		params.height = DpAndPx.dip2px(context, 320);
		dialog.getWindow().setAttributes(params);
		
		final ImageView activityContentIv = (ImageView) dialog.findViewById(R.id.popup_activity_dialog_activity_iv);
		// If the loader hands back a drawable at once it is used just below; otherwise the
		// callback fills the view when loading ends. Either way the click handler is bound only
		// once an image is shown, so tapping an empty view does nothing.
		Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(indexActivityDo.getImgUrl(), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl,
					Object obj) {
				if(imageDrawable != null) {
					activityContentIv.setImageDrawable(imageDrawable);
					bindEvent(activityContentIv, dialog);
				}
			}
		}, null);
		if(drawable != null) {
			
			activityContentIv.setImageDrawable(drawable);
			bindEvent(activityContentIv, dialog);
		}
		final ImageView closeBtnImageView = (ImageView) dialog.findViewById(R.id.popup_activity_dialog_close_iv);
		closeBtnImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// 记录上次本活动弹出时间
		SharedPreferences.Editor editor = sp.edit();
		// Written on every show, which also makes isNewActivity false from now on and starts the
		// one-minute wait.
		editor.putLong(popupTimeKey, Calendar.getInstance(Locale.CHINA).getTimeInMillis());
		editor.commit();
	}
	
	private void bindEvent(final ImageView activityContentIv, final AlertDialog dialog) {
		activityContentIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记录用户已点击过弹出对话框，不需要再弹出
				SharedPreferences.Editor editor = sp.edit();
				// Marking before leaving keeps this activity from popping up again, even if the
				// jump below fails.
				editor.putBoolean(isForwardedKey, true);
				editor.commit();
				dialog.dismiss();
				// 转跳至相应页面
				Intent intent = new Intent();
				if(!TextUtils.isEmpty(indexActivityDo.getForwardClass())) {
					try {
						// A forward class takes priority over the H5 URL; it is loaded by name,
						// and a missing class is only logged.
						intent.setClass(context, Class.forName(indexActivityDo.getForwardClass()));
						context.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						Log.e("popupActManager", Log.getStackTraceString(e));
					}
				} else if(!TextUtils.isEmpty(indexActivityDo.getH5Url())){
					intent.setClass(context, EventActivity.class);
					String h5Url = indexActivityDo.getH5Url();
					if(!h5Url.startsWith("http")) {
						h5Url = "http://" + h5Url;
					}
					intent.putExtra("url", h5Url);
					// The web page receives the user's H5 token alongside the URL.
					intent.putExtra("token", UserInfoObject.getInstance(context).getH5Token());
					context.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * true则表示为之前没出现，没出现的可认为是新的
	 * @return
	 */
	private boolean isNewActivity() {
		Map<String, ?> map = sp.getAll();
		// Only the presence of the popup-time key matters, not its value, so an activity counts as
		// new until popupActivity has stored a time once.
		Object result = map.get(popupTimeKey);
		if(result == null) {
			return true;
		} else {
			return false;
		}
	}
	
	private long getLastPopupDate() {
		return sp.getLong(popupTimeKey, 0);
	}
	
	/**
	 * true 表明已被点击，否则false
	 * @return
	 */
	private boolean isForwarded() {
		return sp.getBoolean(isForwardedKey, false);
	}
}
