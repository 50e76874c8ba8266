package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat open SDK's BaseResp (not served by any registry): 0 paid, -1 failed, -2 cancelled. */
public class BaseResp {
	public int errCode;
}
