/*
 * Response object with a single read-only field, activityName, built on the library BaseObject.
 */
package net.ralrivel.dayi.im.phone.student.discovery;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/**
 * 描述：发现页面获取活动标题response
 */
public class EventTitleResponse extends BaseObject {
	private String activityName;

	public String getActivityName() {
		return activityName;
	}
}
