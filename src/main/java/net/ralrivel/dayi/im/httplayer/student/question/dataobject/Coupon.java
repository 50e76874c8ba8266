/*
 * Describes one coupon with String fields: id, name, availability flag, description, amount,
 * expiry and rule. It is Serializable but declares no serialVersionUID, so the JVM computes one
 * from the class shape, and adding or changing fields alters it.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.io.Serializable;

/**
 * 优惠券信息
 */
public class Coupon extends BaseObject implements Serializable {

	/** 优惠券id */
	private String id;

	/**优惠券名称*/
	private String name;
	/** 可用状态，1 可用，2不可用 */
	private String canuse;
	/** 优惠券使用限制说明 */
	private String desc;
	/** 金额 */
	private String rmb;
	/** 到期时间 */
	private String endtime;

	/** 限制说明 */
	private String rule;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Per the field note, "1" means usable and "2" means not. The value is text and is not checked
	 * here, so other values pass through unchanged.
	 */
	public String getCanuse() {
		return canuse;
	}

	public void setCanuse(String canuse) {
		this.canuse = canuse;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRmb() {
		return rmb;
	}

	public void setRmb(String rmb) {
		this.rmb = rmb;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

}
