package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Umeng push SDK's message. */
public class UMessage {
	public String custom;
	public Map<String, String> extra = new HashMap<String, String>();
}
