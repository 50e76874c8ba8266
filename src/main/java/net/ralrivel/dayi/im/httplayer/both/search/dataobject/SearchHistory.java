/*
 * One search-history row: keyword can be read and written, while searchTime can only be written
 * and is kept as a string.
 */
package net.ralrivel.dayi.im.httplayer.both.search.dataobject;

/** 搜索历史，存于本地表 */
public class SearchHistory {
	private String keyword;
	private String searchTime;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}
}
