/*
 * Read-only invited-user record with uId, nickName and imgUrl; the uId getter is spelled getuId.
 */
package net.ralrivel.dayi.im.httplayer.both.invitation.dataobject;

/** 已邀请注册的用户 */
public class QueryInviteRegUserDataObject {
	private String uId;
	private String nickName;
	private String imgUrl;

	public String getuId() {
		return uId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
