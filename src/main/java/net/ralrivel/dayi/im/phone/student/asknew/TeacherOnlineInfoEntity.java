/*
 * Mutable holder for one online teacher: uid, image URL, nickname, start_work, rating, word and
 * status, each a String with a getter and a setter, all null until set.
 */
package net.ralrivel.dayi.im.phone.student.asknew;

/**
 * One online teacher of the chosen subject, as TCP 153 lists it (and as a 105 push adds it).
 */
public class TeacherOnlineInfoEntity {
	private String uid;
	private String imgurl;
	private String nickname;
	private String start_work;
	/**
	 * The rating is a String here, unlike the double in GetRecommendTeacherListDataObject, so
	 * sorting by it needs parsing.
	 */
	private String goodEvaluateRating;
	private String word;
	/**
	 * status is text too; compare it by string value, since == on Strings tests identity, not
	 * equality.
	 */
	private String status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStart_work() {
		return start_work;
	}

	public void setStart_work(String start_work) {
		this.start_work = start_work;
	}

	public String getGoodEvaluateRating() {
		return goodEvaluateRating;
	}

	public void setGoodEvaluateRating(String goodEvaluateRating) {
		this.goodEvaluateRating = goodEvaluateRating;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
