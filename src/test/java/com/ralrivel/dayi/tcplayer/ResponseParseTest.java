/*
 * Parses hand-written JSON replies into ResponseObj and ResponseList: a failure with message and
 * code, typed object and string data, and a list of objects.
 */
package com.ralrivel.dayi.tcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseList;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;

import java.util.LinkedList;

import org.junit.Test;

public class ResponseParseTest {

	/**
	 * The uid key of each data object lands in this field.
	 */
	static class Teacher {
		String uid;
	}

	/**
	 * Only the byte data is set, since the parsers read the JSON from it.
	 */
	private static ResponseDataPacket packet(String json) {
		ResponseDataPacket dp = new ResponseDataPacket();
		dp.setByteData(json.getBytes());
		return dp;
	}

	@Test
	public void failureCarriesMsgAndCode() {
		ResponseObj<ResponseObj.EmptyClass> ro = ResponseObj.parseFrom(
				packet("{\"status\":false,\"msg\":\"未登录\",\"code\":\"2000\"}"), ResponseObj.EmptyClass.class);
		assertFalse(ro.isStatus());
		assertEquals("未登录", ro.getMsg());
		assertEquals("2000", ro.getCode());
		// A reply with no data key leaves data null.
		assertNull(ro.getData());
	}

	@Test
	public void typedData() {
		ResponseObj<Teacher> ro = ResponseObj.parseFrom(
				packet("{\"status\":true,\"msg\":\"\",\"code\":\"0\",\"data\":{\"uid\":\"t7\"}}"), Teacher.class);
		assertTrue(ro.isStatus());
		assertEquals("t7", ro.getData().uid);
		// data may also be a plain string when the type is String, and msg and code may be absent.
		assertEquals("sig", ResponseObj.parseFrom(packet("{\"status\":true,\"data\":\"sig\"}"), String.class).getData());
	}

	@Test
	public void listData() {
		ResponseList<Teacher> rl = ResponseList.parseFrom(
				packet("{\"status\":true,\"msg\":\"\",\"data\":[{\"uid\":\"a\"},{\"uid\":\"b\"}]}"), Teacher.class);
		assertTrue(rl.isStatus());
		LinkedList<Teacher> list = rl.getData();
		assertEquals(2, list.size());
		// List order follows the JSON array, so index 1 is the second entry.
		assertEquals("b", list.get(1).uid);
	}
}
