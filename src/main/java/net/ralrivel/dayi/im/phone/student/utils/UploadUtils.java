/*
 * Downloads a file over HTTP into the "dayi/" folder unless it already exists, working on a
 * background thread. It reports back to the caller's Handler. playVoice and uploadimg both call
 * downfile and send a Message tagged in arg1 (9999 or 8888). Its Bundle "result" is 1 if the file
 * was already present, -1 if the write returned null, and 0 otherwise, including when an
 * IOException was caught.
 */
package net.ralrivel.dayi.im.phone.student.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UploadUtils {

	private URL url = null;
	FileUtils fileUtils = new FileUtils();

	Context context;
	Handler handler;
	/**
	 * Returned as "time" in playVoice's Bundle; it stays 0 with the two-argument constructor.
	 */
	int time;

	public UploadUtils(Handler handler, Context c) {
		context = c;
		this.handler = handler;
	}

	public UploadUtils(Handler handler, Context c, int time) {
		context = c;
		this.handler = handler;
		this.time = time;
	}

	public void playVoice(final String ask_voice_path, final String voicename, final ImageView iv) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = 9999;
				// A null or empty path sends no message, so the handler gets no reply.
				if (ask_voice_path != null && !ask_voice_path.equals("")) {
					String SDpath = "dayi/";
					int result = downfile(ask_voice_path,SDpath ,
							voicename);
					m.arg2 = 0;
					// The ImageView travels in obj so the handler receives it along with the
					// result.
					m.obj = iv;
					Bundle data = new Bundle();
					Log.v("aaaaaaaaa", data.toString());
					data.putInt("result", result);
					data.putInt("time", time);
					data.putString("voiceName", voicename);
					m.setData(data);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Same flow as playVoice, but obj carries the file name and the Bundle holds only the result.
	 */
	public void uploadimg(final String ask_voice_path, final String voicename) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = 8888;
				if (ask_voice_path != null && !ask_voice_path.equals("")) {
					String SDpath = "dayi/";
					int result = downfile(ask_voice_path,SDpath ,
							voicename);
					m.arg2 = 0;
					m.obj = voicename;
					Bundle data = new Bundle();
					data.putInt("result", result);
					m.setData(data);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * The file name is appended directly to path, so path needs its trailing slash, as in "dayi/".
	 */
	public int downfile(String urlStr, String path, String fileName) {
		int result = 0;
		// 检测SD卡路径下有该音频文件，直接返回
		if (fileUtils.isFileExist(path + fileName)) {
			result = 1;
		} else {
			try {// 否则，下载该音频文件
				InputStream input = getInputStream(urlStr);
				File resultFile = fileUtils.write2SDFromInput(path, fileName,
						input);
				if (resultFile == null) {
					return -1;
				} else {
					result = 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * A malformed URL is only logged and returns null; other I/O errors propagate to downfile,
	 * which catches them.
	 */
	public InputStream getInputStream(String urlStr) throws IOException {
		InputStream is = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			is = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return is;
	}
}
