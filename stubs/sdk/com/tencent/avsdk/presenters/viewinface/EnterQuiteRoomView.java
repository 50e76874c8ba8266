// Stand-in for the Tencent voice-room SDK's room enter/leave callback view.
package com.tencent.avsdk.presenters.viewinface;

public interface EnterQuiteRoomView {
	void enterRoomComplete(boolean isSucc);

	void quiteRoomComplete(boolean isSucc, boolean isNormal);

	void memberJoinLive(String[] list);

	void memberQuiteLive(String[] list);

	void alreadyInLive(String[] list);
}
