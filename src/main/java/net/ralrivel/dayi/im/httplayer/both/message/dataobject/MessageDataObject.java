/*
 * One message with an id, nickname, note, target type and target params. All of these are
 * read-only except new_message, which can be overwritten, for example to change the unread flag in
 * place.
 */
package net.ralrivel.dayi.im.httplayer.both.message.dataobject;

/** 消息，new_message 为 "1" 表示未读 */
public class MessageDataObject {
	private String id;
	private String nickname;
	private String note;
	private String new_message;
	private String app_target_type;
	private String app_target_params;

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNote() {
		return note;
	}

	public String getNew_message() {
		return new_message;
	}

	public void setNew_message(String new_message) {
		this.new_message = new_message;
	}

	public String getApp_target_type() {
		return app_target_type;
	}

	public String getApp_target_params() {
		return app_target_params;
	}
}
