// Stand-in for the Tencent voice-room SDK's logout callback view.
package com.tencent.avsdk.presenters.viewinface;

public interface LogoutView {
	void logoutSucc();

	void logoutFail();
}
