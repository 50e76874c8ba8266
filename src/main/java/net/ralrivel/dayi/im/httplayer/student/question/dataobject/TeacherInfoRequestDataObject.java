/*
 * Carries a user id, a tid, a teacherID, a level and the paging values curPage and pageCount. All
 * are set through setters only. The two ints read 0 when unset, and tid and teacherID are separate
 * fields that can both be set.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class TeacherInfoRequestDataObject extends BaseObject {
	private String uid;
	private String tid;
	private String teacherID;
	private String level;
	private int curPage;
	private int pageCount;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
