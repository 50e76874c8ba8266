/*
 * Gathers the parts of one question detail view: the question, its answer, the discuss list, a
 * QuestionDetailAdminMsg, the QuestionDetailMark and the recommend list. Each part is an
 * independent reference that stays null until its setter runs. A question with no answer or mark
 * therefore leaves those getters returning null.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

public class StudentQuestionDetailDataObject extends BaseObject {
	/** 题目信息 */
	private QuestionDetailAsk question;
	private QuestionDetailAnswer answer;
	// 评论
	private List<QuestionDetailDiscuss> discuss;

	/**
	 * Declared apart from the other fields, as are mark and recommend; each is still a plain
	 * instance field with its own getter and setter.
	 */
	private QuestionDetailAdminMsg taolunRreludeMsg;

	public QuestionDetailAdminMsg getTaolunRreludeMsg() {
		return taolunRreludeMsg;
	}

	public void setTaolunRreludeMsg(QuestionDetailAdminMsg taolunRreludeMsg) {
		this.taolunRreludeMsg = taolunRreludeMsg;
	}

	private QuestionDetailMark mark;

	public QuestionDetailAsk getQuestion() {
		return question;
	}

	public void setQuestion(QuestionDetailAsk question) {
		this.question = question;
	}

	public QuestionDetailAnswer getAnswer() {
		return answer;
	}

	public void setAnswer(QuestionDetailAnswer answer) {
		this.answer = answer;
	}

	/**
	 * Returns the stored list itself, which is null rather than empty when no discuss list was
	 * set.
	 */
	public List<QuestionDetailDiscuss> getDiscuss() {
		return discuss;
	}

	public void setDiscuss(List<QuestionDetailDiscuss> discuss) {
		this.discuss = discuss;
	}

	public QuestionDetailMark getMark() {
		return mark;
	}

	public void setMark(QuestionDetailMark mark) {
		this.mark = mark;
	}

	/*** 推荐导师 */
	private List<QuestionDetailRecommendTeacher> recommend;

	/**
	 * Like discuss, this returns the stored reference directly, or null when nothing was set.
	 */
	public List<QuestionDetailRecommendTeacher> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<QuestionDetailRecommendTeacher> recommend) {
		this.recommend = recommend;
	}

}
