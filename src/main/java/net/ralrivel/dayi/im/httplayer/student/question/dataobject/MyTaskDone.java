/*
 * Carries one value, goldBean, with a fixed serialVersionUID.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.io.Serializable;

/**
 * 中心，任务信息
 */
public class MyTaskDone extends BaseObject implements Serializable{
	/** UID */
	private static final long serialVersionUID = -7494918873196514496L;
	/** 金豆总数 */
	private String goldBean;

	/** 金豆总数 */
	public String getGoldBean() {
		// Unlike goldBeans in StudentAccountDataObject, which is an int, this total is text.
		return goldBean;
	}

	/** 金豆总数 */
	public void setGoldBean(String goldBean) {
		this.goldBean = goldBean;
	}

}
