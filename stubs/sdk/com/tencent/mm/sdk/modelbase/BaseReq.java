package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat open SDK's BaseReq (not served by any registry). */
public abstract class BaseReq {
}
