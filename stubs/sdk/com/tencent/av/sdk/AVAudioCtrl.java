// Stand-in for the Tencent AV SDK's AVAudioCtrl: room playout on/off and the output route (1 loudspeaker, 0 earpiece/headset).
package com.tencent.av.sdk;

import android.content.Context;
import android.media.AudioManager;

public class AVAudioCtrl {
	private final AudioManager audioManager;
	private boolean speakerOn = true;

	public AVAudioCtrl(Context context) {
		audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public void enableSpeaker(boolean on) {
		speakerOn = on;
	}

	public void setAudioOutputMode(int mode) {
		audioManager.setSpeakerphoneOn(mode == 1);
	}

	public void stopTRAEService() {
		speakerOn = false;
		audioManager.setSpeakerphoneOn(false);
	}
}
