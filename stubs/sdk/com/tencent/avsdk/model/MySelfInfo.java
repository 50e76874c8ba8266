// Stand-in for the Tencent voice-room SDK's MySelfInfo: the signed-in user's id and signature.
package com.tencent.avsdk.model;

public class MySelfInfo {
	private static final MySelfInfo instance = new MySelfInfo();
	private String id;
	private String userSig;

	public static MySelfInfo getInstance() {
		return instance;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}
}
