package net.ralrivel.dayi.im.httplayer.global;

import com.wellevio.lib.network.baseobject.json.ResultObject;

/**
 * 资源更新信息
 */
public class ResourceUpdateInfo extends ResultObject {

	/**
	 * 资源更新数据
	 */
	private ResourceUpdateDataObject resourceUpdateDataObject;
	
	/**
	 * 标题
	 */
	private String title;
	
	/**
	 * 动作
	 */
	private String action;
	
	/**
	 * 下载资源路径
	 */
	private String downloadUrl;
}
