/*
 * Paged list request with a string userId and int curPage and pageCount, which stay 0 if their
 * setters are never called.
 */
package net.ralrivel.dayi.im.httplayer.both.mybook.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class MyBookListParams extends BaseObject {
	private String userId;
	private int curPage;
	private int pageCount;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
