// Stand-in for the Tencent voice-room SDK's login callback view.
package com.tencent.avsdk.presenters.viewinface;

public interface LoginView {
	void loginSucc();

	void loginFail();
}
