package net.ralrivel.dayi.im.httplayer.global;

import com.wellevio.lib.network.baseobject.json.ResultObject;

/**
 * 消息数据对象
 */
public class MessageDataObject extends ResultObject {
	
	/**
	 *消息内容
	 */
	private String content;
	
	/**
	 *消息标题
	 */
	private String title;
	
	/**
	 *内容地址
	 */
	private String contentUrl;
	
	/**
	 *发送时间
	 */
	private long sendTime;
}
