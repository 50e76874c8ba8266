/*
 * Carries a student's account summary as plain String fields, each starting at "0", so every
 * getter returns "0" instead of null until its setter replaces the value. Counts and the phone
 * flag are kept as text, so callers needing numbers must parse them. By its field note,
 * phone_binded uses "1" for bound and "0" for unbound.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class AccountInfo extends BaseObject{
	/** 剩余总时间	*/
	private String time_remain = "0";
	/**	导师总数	*/
	private String tutor_count = "0";
	/**
	 * These counts are text, so "0" compares equal only as a string; numeric checks need parsing
	 * first.
	 */
	private String card_count = "0";
	private String allscore = "0";
	private String question_count = "0";
	/**	用户绑定手机号是否绑定,1为绑定	*/
	private String phone_binded = "0"; //1为绑定。0为未绑定
	/**	用户绑定手机号	*/
	private String mobile = "0";
	
	
	public String getQuestion_count() {
		return question_count;
	}
	public void setQuestion_count(String question_count) {
		this.question_count = question_count;
	}
	public String getTime_remain() {
		return time_remain;
	}
	public void setTime_remain(String time_remain) {
		this.time_remain = time_remain;
	}
	public String getTutor_count() {
		return tutor_count;
	}
	public void setTutor_count(String tutor_count) {
		this.tutor_count = tutor_count;
	}
	public String getCard_count() {
		return card_count;
	}
	public void setCard_count(String card_count) {
		this.card_count = card_count;
	}
	public String getAllscore() {
		return allscore;
	}
	public void setAllscore(String allscore) {
		this.allscore = allscore;
	}
	public String getPhone_binded() {
		return phone_binded;
	}
	public void setPhone_binded(String phone_binded) {
		this.phone_binded = phone_binded;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
