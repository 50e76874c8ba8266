package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

/**
 * Two teacher lists, recommend and history, share one item type; either stays null if never set,
 * so check before iterating.
 */
public class DesignateTeacherListDataObject extends BaseObject {

	/** 推荐导师列表 */
	private List<DesignateTeacherDataObject> recommend;

	/** 导师历史 */
	private List<DesignateTeacherDataObject> history;

	/**
	 * @return the history
	 */
	public List<DesignateTeacherDataObject> getHistory() {
		return history;
	}

	/**
	 * @param history
	 *            the history to set
	 */
	public void setHistory(List<DesignateTeacherDataObject> history) {
		this.history = history;
	}

	/**
	 * @return the recommend
	 */
	public List<DesignateTeacherDataObject> getRecommend() {
		return recommend;
	}

	/**
	 * @param recommend
	 *            the recommend to set
	 */
	public void setRecommend(List<DesignateTeacherDataObject> recommend) {
		this.recommend = recommend;
	}

}
