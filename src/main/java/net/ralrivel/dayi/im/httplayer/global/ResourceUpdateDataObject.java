package net.ralrivel.dayi.im.httplayer.global;

import com.wellevio.lib.network.baseobject.json.ResultObject;

/**
 * 资源更新数据对象
 */
public class ResourceUpdateDataObject extends ResultObject {

	/**
	 * 资源id
	 */
	private int resId;
	
	/**
	 * 资源版本
	 */
	private int resVersionCode;
}
