// Stand-in for the Tencent voice-room SDK's LoginHelper: login makes the user's AV context, logout drops it (no server).
package com.tencent.avsdk.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.avsdk.avcontrollers.QavsdkControl;
import com.tencent.avsdk.presenters.viewinface.LoginView;
import com.tencent.avsdk.presenters.viewinface.LogoutView;

public class LoginHelper {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private LoginView loginView;
	private LogoutView logoutView;

	public LoginHelper(Context context, LoginView loginView) {
		this.context = context;
		this.loginView = loginView;
	}

	public LoginHelper(Context context, LogoutView logoutView) {
		this.context = context;
		this.logoutView = logoutView;
	}

	public void imLogin(final String identifier, final String userSig) {
		handler.post(() -> {
			// Any non-empty identifier and signature are accepted here, while the real helper logs
			// in to Tencent's IM service, which checks the signature.
			if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
				loginView.loginFail();
			} else {
				QavsdkControl.getInstance().setAVContext(new AVContext(new AVAudioCtrl(context)));
				loginView.loginSucc();
			}
		});
	}

	public void imLogout() {
		handler.post(() -> {
			if (QavsdkControl.getInstance().hasAVContext()) {
				QavsdkControl.getInstance().setAVContext(null);
				logoutView.logoutSucc();
			} else {
				logoutView.logoutFail();
			}
		});
	}
}
