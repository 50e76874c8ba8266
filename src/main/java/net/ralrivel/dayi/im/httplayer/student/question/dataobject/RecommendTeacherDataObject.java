/*
 * Wraps the recommended teacher list, whose elements are GetRecommendTeacherListDataObject. The
 * list starts as null and is stored and returned by reference.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

public class RecommendTeacherDataObject extends BaseObject{

	/** 推荐导师列表 */
	private List<GetRecommendTeacherListDataObject> recommend;

	/**
	 * @return the recommend
	 */
	public List<GetRecommendTeacherListDataObject> getRecommend() {
		return recommend;
	}

	/**
	 * @param recommend the recommend to set
	 */
	public void setRecommend(List<GetRecommendTeacherListDataObject> recommend) {
		this.recommend = recommend;
	}
	
	
}
