/*
 * Holds the marking of one answer: question and user ids, four score parts, a text remark and an
 * update time. It is reached from StudentQuestionDetailDataObject through getMark.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 评分 */
public class QuestionDetailMark extends BaseObject {
	private String qid;
	private String uid;
	/**
	 * Each score is a String, so the class does no range check and no sum. Any total of the four
	 * parts must be computed by the caller after parsing each one.
	 */
	private String answer_score;
	private String server_score;
	private String analyse_score;
	private String summary_score;
	private String text_mark;
	/**
	 * Unlike the scores, this is an int, capped at 2147483647 and reading 0 before it is set.
	 */
	private int update_time;
	
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAnswer_score() {
		return answer_score;
	}
	public void setAnswer_score(String answer_score) {
		this.answer_score = answer_score;
	}
	public String getServer_score() {
		return server_score;
	}
	public void setServer_score(String server_score) {
		this.server_score = server_score;
	}
	public String getAnalyse_score() {
		return analyse_score;
	}
	public void setAnalyse_score(String analyse_score) {
		this.analyse_score = analyse_score;
	}
	public String getSummary_score() {
		return summary_score;
	}
	public void setSummary_score(String summary_score) {
		this.summary_score = summary_score;
	}
	public String getText_mark() {
		return text_mark;
	}
	public void setText_mark(String text_mark) {
		this.text_mark = text_mark;
	}
	public int getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(int update_time) {
		this.update_time = update_time;
	}
	
}
