/*
 * Holds two private strings, fieldname and content, on top of BaseObject; the class declares no
 * methods of its own.
 */
package net.ralrivel.dayi.im.httplayer.both.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class ImmediateQuestionInfo extends BaseObject {
	/**
	 * 图片
	 */
	private String fieldname;
	/**
	 * 文字
	 */
	private String content;
}
