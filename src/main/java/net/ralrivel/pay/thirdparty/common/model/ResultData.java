/*
 * Result holder of a success flag, an error code and a data string; state defaults to false, so an
 * untouched result reads as failure.
 */
package net.ralrivel.pay.thirdparty.common.model;

/**
 * 接口处理结果：是否成功、错误码、数据
 */
public class ResultData {
	private boolean state;
	private String errorCode;
	private String data;

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
