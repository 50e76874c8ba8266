/*
 * Read-only data holder: there are no setters, so both strings stay null unless filled
 * reflectively.
 */
package net.ralrivel.dayi.im.phone.student.fudao.data;

/**
 * 学生的剩余辅导时间（秒）及能否领体验卡（"1" 能），TCP 132
 */
public class StudentInfoDetail {
	private String remain;
	private String isCanGetFreeCard;

	public String getRemain() {
		return remain;
	}

	public String getIsCanGetFreeCard() {
		return isCanGetFreeCard;
	}
}
