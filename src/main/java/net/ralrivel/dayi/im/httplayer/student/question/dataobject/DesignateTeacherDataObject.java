/*
 * Read-only teacher choice with ID, nickName, avatar, score, questionCount and city as strings, so
 * score and questionCount need parsing before any arithmetic. It also holds an int serviceStatus
 * that defaults to 0.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

/** 可指定的老师 */
public class DesignateTeacherDataObject {
	private String ID;
	private String nickName;
	private String avatar;
	private String score;
	private String questionCount;
	private String city;
	private int serviceStatus;

	public String getID() {
		return ID;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getScore() {
		return score;
	}

	public String getQuestionCount() {
		return questionCount;
	}

	public String getCity() {
		return city;
	}

	public int getServiceStatus() {
		return serviceStatus;
	}
}
