/*
 * Mostly read-only fields of a question: id, title, infor, images, ask time, int status and
 * is_mark, and fen. Only qid has a setter, so when the object is built to send, qid is the one
 * value a caller can put in.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 问题列表项，也作问题请求 */
public class QuestionListDataObject extends BaseObject {
	private String qid;
	private String title;
	private String infor;
	/**
	 * A single String, not a list, so callers must split it themselves if it holds several images.
	 */
	private String images;
	private String askTime;
	private int status;
	private int is_mark;
	private String fen;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getTitle() {
		return title;
	}

	public String getInfor() {
		return infor;
	}

	public String getImages() {
		return images;
	}

	public String getAskTime() {
		return askTime;
	}

	public int getStatus() {
		return status;
	}

	public int getIs_mark() {
		return is_mark;
	}

	public String getFen() {
		return fen;
	}
}
