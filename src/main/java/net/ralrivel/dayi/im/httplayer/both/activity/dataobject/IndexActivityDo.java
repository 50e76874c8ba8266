/*
 * Read-only record of one home-page popup activity: an id, start and end times, a forward class
 * name, a web page address and an image address.
 */
package net.ralrivel.dayi.im.httplayer.both.activity.dataobject;

/** 首页弹窗活动 */
public class IndexActivityDo {
	private String activityId;
	private long startTime;
	private long endTime;
	private String forwardClass;
	private String h5Url;
	private String imgUrl;

	public String getActivityId() {
		return activityId;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getForwardClass() {
		return forwardClass;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
