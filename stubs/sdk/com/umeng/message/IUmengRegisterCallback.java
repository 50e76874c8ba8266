package com.umeng.message;

/** Stand-in for the Umeng push SDK: result of the device registration. */
public interface IUmengRegisterCallback {
	void onSuccess(String deviceToken);

	void onFailure(String code, String message);
}
