package com.ralrivel.dayi.tcplayer.data.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 列表响应数据：{"status":true,"msg":"","data":[...]}
 */
public class ResponseList<T> {
	private boolean status;
	private String msg;
	private LinkedList<T> data;

	public static <T> ResponseList<T> parseFrom(ResponseDataPacket dataPacket, Class<T> clazz) {
		return new Gson().fromJson(dataPacket.getJsonStr(),
				TypeToken.getParameterized(ResponseList.class, clazz).getType());
	}

	public boolean isStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public LinkedList<T> getData() {
		return data;
	}
}
