package net.ralrivel.dayi.im.httplayer.global;

import com.wellevio.lib.network.baseobject.json.ResultObject;

import java.util.List;

/**
 * 内容更新数据对象
 */
public class ContentUpdateDataObject extends ResultObject {

	/**
	 * 需要更新的资源列表
	 */
	private List<ResourceUpdateDataObject> resourceUpdateList;
}
