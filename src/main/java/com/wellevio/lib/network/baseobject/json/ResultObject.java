package com.wellevio.lib.network.baseobject.json;

/**
 * The envelope of every web API request and answer: a result code (negative is a failure), a
 * message for the user and the data, a JSON text that is DES-encrypted where the action says so.
 */
public class ResultObject extends BaseObject {
	private int result;
	private String message;
	private String data;

	@Override
	public ResultObject initWithJsonStr(String jsonstr) {
		return (ResultObject) super.initWithJsonStr(jsonstr);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
