package com.wellevio.lib.network.http.httprequest;

import android.content.Context;
import android.os.Handler;

/**
 * 网络请求基类：子类在线程里请求，结果经 handler 发回。
 */
public class BaseWebService {
	protected Handler handler;
	protected Context context;

	public BaseWebService(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}
}
