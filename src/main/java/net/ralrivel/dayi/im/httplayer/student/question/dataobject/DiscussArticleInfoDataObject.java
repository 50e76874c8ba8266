/*
 * Holds the fields of one discussion entry on an article: user id, pid, article id, article title
 * and content text. It has setters only, so nothing in this class reads the values back.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class DiscussArticleInfoDataObject extends BaseObject {
	private String uid;
	private int pid;
	private int articleId;
	private String articleTitle;
	private String content;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
