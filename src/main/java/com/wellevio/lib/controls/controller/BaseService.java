package com.wellevio.lib.controls.controller;

import android.app.Service;

/**
 * Holds one arbitrary object for callers; the service does not use it itself.
 */
public abstract class BaseService extends Service {// 抽象的service
	private Object mObject;

	/**
	 * 设置对象
	 * @param object
	 */
	public void setObject(Object object) {
		mObject = object;
	}

	/**
	 * 获取对象
	 * @return object
	 */
	public Object getObject() {
		return mObject;
	}
}
