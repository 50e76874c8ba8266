/*
 * Holds one teacher entry: identity, profile texts, a numeric subject code, rating, comment count,
 * service status and a locally kept timestamp. Every field except grade has a getter and a setter.
 * QuestionDetailRecommendTeacher subclasses it without additions, so any change here reaches both
 * types.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

/** 老师列表项，updateTime 为本地收到状态的时间 */
public class GetRecommendTeacherListDataObject {
	private String ID;
	private String nickName;
	private String avatar;
	private String grade;
	/**
	 * Numeric subject code, unlike the String subject held by SelectTeacherEntity and
	 * QuestionDetailAsk.
	 */
	private int subject;
	private String positionName;
	private String teachTime;
	private String introduction;
	/**
	 * A double, so getGoodEvaluateRating returns 0.0 until a value is set.
	 */
	private double goodEvaluateRating;
	private int commentCount;
	/**
	 * Integer status code that reads 0 until setServiceStatus is called.
	 */
	private int serviceStatus;
	/**
	 * A long, wide enough for millisecond timestamps; 0 means it was never set.
	 */
	private long updateTime;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Grade has a setter but no getter in this class, so other code cannot read it back through
	 * this type.
	 */
	public void setGrade(String grade) {
		this.grade = grade;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getTeachTime() {
		return teachTime;
	}

	public void setTeachTime(String teachTime) {
		this.teachTime = teachTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public double getGoodEvaluateRating() {
		return goodEvaluateRating;
	}

	public void setGoodEvaluateRating(double goodEvaluateRating) {
		this.goodEvaluateRating = goodEvaluateRating;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
