/*
 * Base class for JSON-mapped beans, using Gson reflection on the runtime subclass to read and
 * write instances.
 */
package net.ralrivel.dayi.im.phone.student.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BaseBean {
	public Object initWithJsonStr(String jsonstr) {
		Gson sourceGSON = new Gson();
		// Because getClass() gives the runtime subclass, a new object of that subclass is
		// returned; this instance itself is left unchanged.
		Object bean = sourceGSON.fromJson(jsonstr, this.getClass());
		return bean;
	}

	public String toJsonStr() {
		Gson resultGSON = new Gson();
		return resultGSON.toJson(this);
	}

	public Object initWithJsonStrT(String jsonstr) {

		// Only this variant parses Date fields in the pattern yyyy-MM-dd HH:mm:ss; the other
		// methods use Gson's default date handling.
		Gson resultGSON = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		Object bean = resultGSON.fromJson(jsonstr, this.getClass());
		return bean;
	}
}
