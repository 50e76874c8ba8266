/*
 * Serializable holder that the download task puts into a broadcast Intent extra: a name plus the
 * downloaded and total sizes.
 */
package com.wellevio.lib.network.http.filedownload;

import java.io.Serializable;

/**
 * @Description: 广播对应的下载控制下载内容
 */
public class DownloadTaskHandlerObject implements Serializable {
	String threadName;
	/**
	 * Holds downloaded bytes first and total bytes second. The setter keeps the caller's array
	 * reference as it is.
	 */
	long[] twoSize;

	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public long[] getTwoSize() {
		return twoSize;
	}

	public void setTwoSize(long[] twoSize) {
		this.twoSize = twoSize;
	}

}
