/*
 * Read-only teacher card: id, nick name, avatar, subject, position name, teach time, introduction,
 * a good-rating percentage and an int serviceStatus.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class SelectTeacherEntity {
	private String ID;
	private String nickName;
	private String avatar;
	private String subject;
	private String positionName;
	private String teachTime;
	private String introduction;
	/**
	 * The rating is a String here, while GetRecommendTeacherListDataObject keeps its rating as a
	 * double.
	 */
	private String goodRationgPercentag;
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

	public String getSubject() {
		return subject;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getTeachTime() {
		return teachTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getGoodRationgPercentag() {
		return goodRationgPercentag;
	}

	public int getServiceStatus() {
		return serviceStatus;
	}
}
