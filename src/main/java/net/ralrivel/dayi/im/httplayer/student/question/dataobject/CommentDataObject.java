/*
 * Models one comment on a question: author uid, text, time, linked ids, and optional image and
 * voice attachments held as QuestionImage and QuestionVoice objects. All fields start as null, so
 * a comment without an attachment leaves taolun_image or taolun_voice null, and readers need to
 * check before use.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/**
 * 题目评论
 */
public class CommentDataObject extends BaseObject {
	/** 导师或学生ID */
	private String uid;
	/** 评论内容 */
	private String nei;
	/** 发表时间 */
	private String ctime;
	/** 样题ID */ 
	private String attid;
	/**
	 * Stored and returned unchanged; nothing in this class reads it.
	 */
	private String sid3;
	/** 导师视频答疑id */
	private String tlid;
	/** 图片附件数据对象 */
	private QuestionImage taolun_image;
	/** 语音附件数据对象 */
	private QuestionVoice taolun_voice;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNei() {
		return nei;
	}

	public void setNei(String nei) {
		this.nei = nei;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getAttid() {
		return attid;
	}

	public void setAttid(String attid) {
		this.attid = attid;
	}

	public String getSid3() {
		return sid3;
	}

	public void setSid3(String sid3) {
		this.sid3 = sid3;
	}

	public String getTlid() {
		return tlid;
	}

	public void setTlid(String tlid) {
		this.tlid = tlid;
	}

	/**
	 * Returns null when no image was set; the getter does no defaulting.
	 */
	public QuestionImage getTaolun_image() {
		return taolun_image;
	}

	public void setTaolun_image(QuestionImage taolun_image) {
		this.taolun_image = taolun_image;
	}

	/**
	 * Returns null when no voice attachment was set, as with the image getter.
	 */
	public QuestionVoice getTaolun_voice() {
		return taolun_voice;
	}

	public void setTaolun_voice(QuestionVoice taolun_voice) {
		this.taolun_voice = taolun_voice;
	}

}
