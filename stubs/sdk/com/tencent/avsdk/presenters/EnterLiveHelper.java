// Stand-in for the Tencent voice-room SDK's EnterLiveHelper: enters and leaves the voice room of the logged-in AV context (no server).
package com.tencent.avsdk.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.avsdk.avcontrollers.QavsdkControl;
import com.tencent.avsdk.presenters.viewinface.EnterQuiteRoomView;

public class EnterLiveHelper {
	private static final String ACTION_QUIT_REENTER = "com.qualatia.dayi.ACTION_ALREADY_IN_ROOM_QUIT_REENTER";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final EnterQuiteRoomView view;

	public EnterLiveHelper(Context context, EnterQuiteRoomView view) {
		this.context = context;
		this.view = view;
	}

	// Already in a room: leave it and ask the screen (by broadcast) to join again.
	public void joinLive(final int roomId) {
		handler.post(() -> {
			AVContext avContext = QavsdkControl.getInstance().getAVContext();
			if (avContext == null) {
				view.enterRoomComplete(false);
			} else if (avContext.getRoom() != null) {
				quit(avContext);
				context.sendBroadcast(new Intent(ACTION_QUIT_REENTER));
			} else {
				avContext.setRoom(new AVRoomMulti(roomId));
				view.enterRoomComplete(true);
			}
		});
	}

	public void onDestory() {
		handler.post(() -> quit(QavsdkControl.getInstance().getAVContext()));
	}

	private void quit(AVContext avContext) {
		if (avContext != null && avContext.getRoom() != null) {
			avContext.setRoom(null);
			view.quiteRoomComplete(true, true);
		}
	}
}
