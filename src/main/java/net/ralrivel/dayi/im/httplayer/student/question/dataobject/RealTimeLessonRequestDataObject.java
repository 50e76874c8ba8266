/*
 * Carries a user id, a page and a limit, with page and limit as Strings. Only page has a getter,
 * so the current page can be read back before asking for the next one.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class RealTimeLessonRequestDataObject extends BaseObject {
	private String uid;
	private String page;
	private String limit;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}
}
