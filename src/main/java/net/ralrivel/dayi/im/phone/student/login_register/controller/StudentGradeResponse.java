/*
 * Response holding one int, pageId, read through its getter; an absent value reads as 0.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** login_show_page 应答：登录后显示的首页样式 */
public class StudentGradeResponse extends BaseObject {
	private int pageId;

	public int getPageId() {
		return pageId;
	}
}
