/*
 * Holds a teacher's evaluation summary: a list of ServiceEvaluateEntity items, counts of good,
 * medium and bad ratings, a good rating text, a rating change text and two head counts. The counts
 * are ints that default to 0, while the rating texts are strings that default to null.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

public class ServiceEvaluateListEntity extends BaseObject{

	// 评价集合
	private List<ServiceEvaluateEntity> evaluation;

	/**
	 * Kept as text and never derived from goodNum, mediumNum and badNum. For example, setting
	 * goodNum 8, mediumNum 1 and badNum 1 leaves this field unchanged, so it can disagree with the
	 * counts.
	 */
	private String goodEvaluateRating; // 点赞率
	private String evaluateRatingChange; // 导师评分变化率
	private int goodNum; // 导师评价点赞数量
	private int mediumNum; // 导师评价中评数量
	private int badNum; // 导师评价差评数量
	/**
	 * The explicit 0 matches the int default and changes nothing.
	 */
	private int tutorPeopleNum = 0;// 导师组人数
	/**
	 * tutorCount and tutorPeopleNum are separate fields; neither one is computed from the other.
	 */
	private int tutorCount;// 收老师或在线总人数

	public int getTutorCount() {
		return tutorCount;
	}

	public void setTutorCount(int tutorCount) {
		this.tutorCount = tutorCount;
	}

	public int getTutorPeopleNum() {
		return tutorPeopleNum;
	}

	public void setTutorPeopleNum(int tutorPeopleNum) {
		this.tutorPeopleNum = tutorPeopleNum;
	}

	public String getEvaluateRatingChange() {
		return evaluateRatingChange;
	}

	public void setEvaluateRatingChange(String evaluateRatingChange) {
		this.evaluateRatingChange = evaluateRatingChange;
	}

	public int getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	public int getMediumNum() {
		return mediumNum;
	}

	public void setMediumNum(int mediumNum) {
		this.mediumNum = mediumNum;
	}

	public int getBadNum() {
		return badNum;
	}

	public void setBadNum(int badNum) {
		this.badNum = badNum;
	}

	public List<ServiceEvaluateEntity> getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(List<ServiceEvaluateEntity> evaluation) {
		this.evaluation = evaluation;
	}

	public String getGoodEvaluateRating() {
		return goodEvaluateRating;
	}

	public void setGoodEvaluateRating(String goodEvaluateRating) {
		this.goodEvaluateRating = goodEvaluateRating;
	}
}
