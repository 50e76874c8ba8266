/*
 * Search request with a keyword string and int grade, page and count; the three ints default to 0
 * when their setters are never called.
 */
package net.ralrivel.dayi.im.httplayer.both.search.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class SearchKeyword extends BaseObject {
	private String keyword;
	private int grade;
	private int page;
	private int count;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
