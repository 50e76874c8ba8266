// Stand-in for the Tencent voice-room SDK's QavsdkControl: holds the AV context of the logged-in user and its room.
package com.tencent.avsdk.avcontrollers;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

public class QavsdkControl {
	private static final QavsdkControl instance = new QavsdkControl();
	private AVContext avContext;

	public static QavsdkControl getInstance() {
		return instance;
	}

	public AVContext getAVContext() {
		return avContext;
	}

	public void setAVContext(AVContext avContext) {
		this.avContext = avContext;
	}

	public boolean hasAVContext() {
		return avContext != null;
	}

	public AVRoomMulti getAvRoomMulti() {
		return avContext == null ? null : avContext.getRoom();
	}

	// Pausing and resuming touch only video rendering; voice keeps going in the background.
	public void onPause() {
	}

	public void onResume() {
	}
}
