// Stand-in for the WebRTC library's resource class: the one name the app uses, pointing at the app's own icon.
package org.webrtc;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = com.qualatia.dayi.R.drawable.ic_launcher;
	}
}
