package com.wellevio.lib.network.http.httprequest;

public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
