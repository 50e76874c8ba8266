/*
 * Read-only question hit with xid, title, nei, ctime and teachername, all plain strings, so ctime
 * is kept as text and not parsed here.
 */
package net.ralrivel.dayi.im.httplayer.both.question.dataobject;

/** 搜索到的问题 */
public class QuestionInfo {
	private String xid;
	private String title;
	private String nei;
	private String ctime;
	private String teachername;

	public String getXid() {
		return xid;
	}

	public String getTitle() {
		return title;
	}

	public String getNei() {
		return nei;
	}

	public String getCtime() {
		return ctime;
	}

	public String getTeachername() {
		return teachername;
	}
}
