/*
 * Holds three strings decoded from the web-URL reply; WelcomeActivity saves them as
 * web_course_url, web_article_url and web_no_jump_url.
 */
package net.ralrivel.dayi.im.phone.student.welcome.controller;

import com.wellevio.lib.network.baseobject.json.BaseObject;

class WebUrlResponse extends BaseObject {
	private String	course;
	private String	article;
	private String	jumpUrl;

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

}
