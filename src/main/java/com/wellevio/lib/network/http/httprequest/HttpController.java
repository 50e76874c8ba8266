package com.wellevio.lib.network.http.httprequest;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求：POST 数据体、multipart 上传文件、下载图片。
 */
public class HttpController {
	private static final int TIMEOUT = 20000;
	private String url;
	private String body;

	public HttpController(Context context) {
	}

	public HttpController(String url, Context context) {
		this.url = url;
	}

	public HttpController(String url, String body, Context context) {
		this.url = url;
		this.body = body;
	}

	private HttpURLConnection open(String address) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private String read(HttpURLConnection conn) throws IOException, RequestException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new RequestException("服务器错误(" + code + ")");
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** POST 数据体（ResultObject 的 JSON），返回应答文本 */
	public String httpSendDataBody() throws RequestException {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write((body == null ? "" : body).getBytes("UTF-8"));
			os.close();
			return read(conn);
		} catch (IOException e) {
			throw new RequestException("网络连接失败");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** multipart 上传：文件放在表单项 fieldName，params 作普通表单项 */
	public String httpSendInputStreamMultipart(String fieldName, String contentType, File file,
			HashMap<String, String> params, String address) throws RequestException {
		String boundary = "----" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = open(address);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + contentType
					+ "\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (IOException e) {
			throw new RequestException("网络连接失败");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 下载 url 的图片，失败返回 null */
	public Drawable loadImageFromUrl() {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Drawable d = Drawable.createFromStream(in, "src");
			in.close();
			return d;
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
