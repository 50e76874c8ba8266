/*
 * Carries a user id with a current page and a page size as ints; both ints read 0 until set, and
 * there are setters only.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class PagedRequestDataObject extends BaseObject {
	private String uid;
	private int curPage;
	private int pageCount;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
