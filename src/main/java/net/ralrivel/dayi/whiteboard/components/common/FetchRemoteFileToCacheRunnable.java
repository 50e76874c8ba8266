/*
 * Downloads each address in turn, on whatever thread runs it. For each successful download it
 * sends the full body to the handler that was set beforehand. Failed downloads are skipped without
 * notice, so the handler may get fewer messages than there are addresses. No message marks the end
 * of the list.
 */
package net.ralrivel.dayi.whiteboard.components.common;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 逐个下载远程录制文件，每个文件下载完成后发消息（arg1 4641，obj 文件内容）。
 */
public class FetchRemoteFileToCacheRunnable implements Runnable {
	public static final int FETCH_FINISHED = 4641;

	private String[] urls;
	private Handler handler;

	public FetchRemoteFileToCacheRunnable(String[] urls) {
		this.urls = urls;
	}

	/**
	 * Must be set before run starts. Without a handler the files are still downloaded, but their
	 * bytes are discarded.
	 */
	public void setOnFetchFileFinishListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		for (String url : urls) {
			byte[] bytes = download(url);
			if (bytes != null && handler != null) {
				Message msg = handler.obtainMessage();
				// The marker goes in arg1 rather than what, so receivers must check arg1.
				msg.arg1 = FETCH_FINISHED;
				msg.obj = bytes;
				handler.sendMessage(msg);
			}
		}
	}

	static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 OK counts as a failure and yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			// The whole body is held in memory before it is returned.
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// An IOException yields null, including a connect timeout after 10 s or a read
			// stalling for 20 s.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
