package net.ralrivel.dayi.im.httplayer.global;

import com.wellevio.lib.network.baseobject.json.ResultObject;

/**
 * 版本数据对象
 */
public class VersionDataObject extends ResultObject {

	/**
	 * 版本
	 */
	private int versionCode;
	
	/**
	 * 版本名称
	 */
	private String versionName;
	
	/**
	 * 版本描述
	 */
	private String versionDes;
	
	/**
	 * 是否强制更新
	 */
	private boolean forceUpdate;
}
