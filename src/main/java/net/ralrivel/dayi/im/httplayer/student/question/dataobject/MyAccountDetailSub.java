/*
 * Read-only pair of a remaining amount kept as a String and a list of MyAccountDetail entries;
 * getList may return null.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import java.util.List;

/** 一类卡的余量及明细 */
public class MyAccountDetailSub {
	private String remain;
	private List<MyAccountDetail> list;

	public String getRemain() {
		return remain;
	}

	public List<MyAccountDetail> getList() {
		return list;
	}
}
