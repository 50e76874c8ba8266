package net.ralrivel.dayi.im.httplayer.global;

import com.wellevio.lib.network.baseobject.json.ResultObject;

import java.util.List;

/**
 * 消息列表数据对象
 */
public class MessageListDataObject extends ResultObject {
	
	/**
	 *消息列表
	 */
	List<MessageDataObject> messageList;
}
