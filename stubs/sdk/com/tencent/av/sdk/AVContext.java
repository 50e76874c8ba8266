// Stand-in for the Tencent AV SDK's AVContext: a logged-in user's audio control and the room it is in.
package com.tencent.av.sdk;

public class AVContext {
	private final AVAudioCtrl audioCtrl;
	private AVRoomMulti room;

	public AVContext(AVAudioCtrl audioCtrl) {
		this.audioCtrl = audioCtrl;
	}

	public AVAudioCtrl getAudioCtrl() {
		return audioCtrl;
	}

	public AVRoomMulti getRoom() {
		return room;
	}

	public void setRoom(AVRoomMulti room) {
		this.room = room;
	}
}
