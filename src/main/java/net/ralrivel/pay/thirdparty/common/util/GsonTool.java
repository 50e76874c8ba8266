/*
 * One shared Gson instance, safe to reuse across threads, converts objects to JSON and back.
 */
package net.ralrivel.pay.thirdparty.common.util;

import com.google.gson.Gson;

public class GsonTool {
	private static final Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
