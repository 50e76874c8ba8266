package com.ralrivel.dayi.tcplayer.data.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 响应数据：{"status":true,"msg":"","code":"","data":{...}}
 */
public class ResponseObj<T> {
	private boolean status;
	private String msg;
	private String code;
	private T data;

	public static <T> ResponseObj<T> parseFrom(ResponseDataPacket dataPacket, Class<T> clazz) {
		return new Gson().fromJson(dataPacket.getJsonStr(),
				TypeToken.getParameterized(ResponseObj.class, clazz).getType());
	}

	public boolean isStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	/**
	 * 无数据的响应
	 */
	public static class EmptyClass {
	}
}
