package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat open SDK's PayReq (not served by any registry). */
public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
}
