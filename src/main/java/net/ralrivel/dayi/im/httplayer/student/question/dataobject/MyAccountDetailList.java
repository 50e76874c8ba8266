/*
 * Groups a student's account types into one object: two MyAccountDetailSub values, one
 * MyAccountDetail, and a sql string. It is Serializable with serialVersionUID 1L, so each
 * non-transient nested type must also be serializable for the whole object to serialize.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.io.Serializable;

/**
 * 各个类型的账户
 */
public class MyAccountDetailList extends BaseObject implements Serializable {
	/** UID */
	private static final long serialVersionUID = 1L;

	/** SQL */
	private String sql;

	/** 时长卡 */
	private MyAccountDetailSub durationCard;
	/** 次数卡 */
	private MyAccountDetailSub timesCard;
	/** 金豆 */
	private MyAccountDetail goldBean;

	/** SQL */
	public String getSql() {
		// Only stored and returned; nothing in this class runs or checks the string.
		return sql;
	}

	/** SQL */
	public void setSql(String sql) {
		this.sql = sql;
	}

	public MyAccountDetailSub getDurationCard() {
		return durationCard;
	}

	public void setDurationCard(MyAccountDetailSub durationCard) {
		this.durationCard = durationCard;
	}

	public MyAccountDetailSub getTimesCard() {
		return timesCard;
	}

	public void setTimesCard(MyAccountDetailSub timesCard) {
		this.timesCard = timesCard;
	}

	public MyAccountDetail getGoldBean() {
		return goldBean;
	}

	public void setGoldBean(MyAccountDetail goldBean) {
		this.goldBean = goldBean;
	}

}
