/*
 * One blocking form POST with uid and content fields, returning the response body decoded as
 * UTF-8.
 */
package net.ralrivel.dayi.im.phone.student.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** 表单方式提交意见反馈，返回服务器应答，失败时返回 null */
public class HttpRequest {
	public static String postFeedBack(String url, String uid, String content) {
		HttpURLConnection conn = null;
		try {
			// Both values are URL-encoded in UTF-8; for example, content "a b&c" is sent as
			// a+b%26c.
			byte[] body = ("uid=" + URLEncoder.encode(uid, "UTF-8") + "&content="
					+ URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			// Any status other than 200, including other 2xx codes, gives null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Releases the connection on every path where one was opened, including the early
			// returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
