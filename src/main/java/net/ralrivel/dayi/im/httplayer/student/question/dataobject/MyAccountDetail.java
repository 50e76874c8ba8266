/*
 * Models one account type with its name, remaining amount, a count, a disable flag and an expiry
 * string. It also derives a short expiry label. getExpireTimeLabel is the only logic in the class;
 * it keeps the first ten characters of expireTime.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.io.Serializable;

/**
 * 各个类型的账户数据模型
 */
public class MyAccountDetail extends BaseObject implements Serializable {
	/** UID */
	private static final long serialVersionUID = -7494918873196514396L;
	/** 剩余次数 */
	private int count;
	/** 账户名称 */
	private String name;
	/** 账户剩余数目 */
	private String remain;
	private int disable;
	/** 里面到期日期 */
	private String expireTime;

	/** 账户名称 */
	public String getName() {
		return name;
	}

	/** 账户名称 */
	public void setName(String name) {
		this.name = name;
	}

	/** 账户剩余数目 */
	public String getRemain() {
		return remain;
	}

	/** 账户剩余数目 */
	public void setRemain(String remain) {
		this.remain = remain;
	}

	/** 到期时间的日期部分（前10个字符） */
	public String getExpireTimeLabel() {
		String label = "";
		// A null value gives "". So does any value of ten characters or fewer, including exactly
		// ten, because the test is strictly greater than 10. A 19-character value returns its
		// first 10 characters.
		if (expireTime != null && expireTime.length() != 0
				&& expireTime.length() > 10) {
			label = expireTime.substring(0, 10);
		}
		return label;
	}

	/** 账户里面到期日期 */
	public String getExpireTime() {
		return expireTime;
	}

	/** 账户里面到期日期 */
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDisable() {
		return disable;
	}

	public void setDisable(int disable) {
		this.disable = disable;
	}

}
