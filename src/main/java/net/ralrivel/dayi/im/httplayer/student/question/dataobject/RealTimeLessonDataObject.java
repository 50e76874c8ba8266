/*
 * Holds real-time lesson items as a list, alongside total and total_time, which are both kept as
 * strings.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

public class RealTimeLessonDataObject extends BaseObject{
	/** 总数 */
	private String total;
	/** 每个大项 */
	private List<RealTimeLessonItemDataObject> list;

	/** 总时长 */
	private String total_time;
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * Returns the stored reference itself, so a caller's changes show up here; it is null until
	 * setList runs.
	 */
	public List<RealTimeLessonItemDataObject> getList() {
		return list;
	}
	public void setList(List<RealTimeLessonItemDataObject> list) {
		this.list = list;
	}
	public String getTotal_time() {
		return total_time;
	}
	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}
	
	
}
