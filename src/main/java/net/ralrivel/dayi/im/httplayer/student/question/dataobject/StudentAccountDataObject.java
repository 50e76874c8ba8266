/*
 * Holds a student's account state as numbers: phone binding flag, question flag, normal and gift
 * remaining times, grade, gold beans, a long remaining time and a free trial total. All fields are
 * primitives, so any field that is not set reads as 0 rather than null.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 学生账号数据结构 */
public class StudentAccountDataObject extends BaseObject {
	/** 是否绑定手机 */
	private int isBindPhone;

	/** 正常剩余时间 */
	private int normalRemainTime;

	/** 赠送剩余时间 */
	private int giftRemainTime;

	/** 年级:小学、初中、高中 */
	private int grade;

	/** 总金豆数 */
	private int goldBeans;

	/** 账号剩余时间 ， 单位秒 */
	private long remainTimeLong;
	
	/** 免费体验总时长 */
	private int totalTime;
	

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getIsBindPhone() {
		return isBindPhone;
	}

	public void setIsBindPhone(int isBindPhone) {
		this.isBindPhone = isBindPhone;
	}

	/**
	 * isQuestion is declared further down, after these accessors. It is still an ordinary instance
	 * field, and declaration order does not affect its use in methods.
	 */
	public int getIsQuestion() {
		return isQuestion;
	}

	public void setIsQuestion(int isQuestion) {
		this.isQuestion = isQuestion;
	}

	private int isQuestion;

	public int getNormalRemainTime() {
		return normalRemainTime;
	}

	public void setNormalRemainTime(int normalRemainTime) {
		this.normalRemainTime = normalRemainTime;
	}

	public int getGiftRemainTime() {
		return giftRemainTime;
	}

	public void setGiftRemainTime(int giftRemainTime) {
		this.giftRemainTime = giftRemainTime;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getGoldBeans() {
		return goldBeans;
	}

	public void setGoldBeans(int goldBeans) {
		this.goldBeans = goldBeans;
	}

	/**
	 * The only long field, noted as seconds. The class never relates it to the int times:
	 * normalRemainTime 3600 plus giftRemainTime 600 does not set it to 4200.
	 */
	public long getRemainTimeLong() {
		return remainTimeLong;
	}

	public void setRemainTimeLong(long remainTimeLong) {
		this.remainTimeLong = remainTimeLong;
	}

}
