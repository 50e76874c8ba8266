/*
 * Downloads one byte range of a URL into a local file, writing at its own offset with
 * RandomAccessFile so that several threads can fill one file. The owning task polls
 * getDownloadSize and isFinished while run reads 1024-byte chunks. The pause flag is checked under
 * the same lock that guards each write. A thread that stops short of its range without a pause
 * posts a message with what=1 to the handler.
 */
package com.wellevio.lib.network.http.filedownload;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 真正实现文件下载的线程执行类 每一个线程下载 fileNum/threadNum <br>
 * 字节的文件内容<br>
 * 下载 完成后 finished==true <br>
 *
 */
public class FileDownloadThread extends Thread {

	/**
	 * 缓冲区的大小
	 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * 需要下载的资源路径（URL）
	 */
	private URL url;

	/**
	 * 需要保存文件的磁盘文件对象
	 */
	private File file;

	/**
	 * 定义开始位置指针
	 */
	private long startPosition;

	/**
	 * 定义结束位置指针
	 */
	private long endPosition;

	/**
	 * 表示当前文件位置指针
	 */
	private long curPosition;

	/**
	 * Receives only what=1 messages, which the owning task's handler treats as an error.
	 */
	private Handler handler;

	/**
	 * 定义线程下载是否完成
	 */
	private boolean finished = false;

	/**
	 * 每条线程已近下载多少
	 */
	private int downloadSize = 0;

	/**
	 * 是否需要暂停下载
	 */
	public volatile boolean pause;

	/**
	 * 构造函数
	 * 
	 * @param url
	 *            下载文件的URL 对象
	 * @param file
	 *            指定下载文件后保存的磁盘文件
	 * @param startPosition
	 *            下载的起始位置
	 * @param endPosition
	 *            下载的结束位置
	 * @param handle
	 *            异常时向上抛出异常
	 */
	public FileDownloadThread(URL url, File file, long startPosition, long endPosition, Handler handle) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
		this.pause = false;
		this.handler = handle;
		// Starts the count at the range's start offset, as if every byte before it were already
		// held.
		this.downloadSize = (int) startPosition;
	}

	@Override
	public void run() {
		RandomAccessFile raFile = null;
		InputStream is = null;
		try {
			URLConnection con = url.openConnection();
			con.setAllowUserInteraction(true);
			// 设置当前线程下载的起点，终点
			// apk文件采用全部下载的方式
			if (url.getPath().indexOf(".apk") < 0) {
				con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			}
			raFile = new RandomAccessFile(file, "rw");

			raFile.seek(startPosition);
			is = con.getInputStream();
			int len = 0;
			// 如果当前文件位置小于结束文件位置
			while (curPosition < endPosition) {
				// 每次读取的数据
				byte[] buf = new byte[BUFFER_SIZE];
				// 读取到数据流结束为止
				while ((len = is.read(buf, 0, BUFFER_SIZE)) > 0) {
					// Shares this lock with Pause, so a pause takes effect before the next chunk
					// is written.
					synchronized (this) {
						if (pause) {
							break;
						}
						raFile.write(buf, 0, len);
						curPosition += len;

						if (curPosition > endPosition) {
							// Counts only the bytes up to endPosition. With endPosition 999,
							// curPosition 900 and a 1024-byte read, curPosition becomes 1924 and
							// 1024 minus 925 plus 1 gives 100 bytes.
							downloadSize = (int) (downloadSize + (len - (curPosition - endPosition)) + 1);
						} else {
							downloadSize += len;
						}
					}
				}
				// 数据流已结束时不再重复读取
				if (pause || len < 0) {
					// len below zero means the stream has ended, so the outer loop would otherwise
					// keep calling read on an ended stream.
					break;
				}

			}
		} catch (IOException e) {
			Log.d(getName() + " Error:", String.valueOf(e.getMessage()));
			Message m=new Message();
			m.what=1;
			handler.sendMessage(m);
		} finally {
			// 如果当前文件位置 = 结束位置
			if (curPosition - 1 == endPosition) {
				// Finished only when exactly endPosition minus startPosition plus one bytes were
				// written: a range from 0 to 999 ends with curPosition at 1000.
				finished = true;
			} else if (!pause && curPosition - 1 < endPosition) {
				// Falling short without a pause also reports an error, including after the catch
				// above has already sent one.
				Message m=new Message();
				m.what=1;
				handler.sendMessage(m);
			}

			// Close failures are ignored.
			try {
				is.close();
				raFile.close();
			} catch (final Exception e) {
			}

		}
	}

	/**
	 * 返回文件是否下载完毕
	 * 
	 * @return
	 */
	public boolean isFinished() {
		return finished;
	}

	public int getDownloadSize() {
		return this.downloadSize;
	}

	/**
	 * Holds the write lock while it runs. With endPosition 0 and curPosition 999 the finally check
	 * does not mark the thread finished, and because pause is set it sends no error.
	 */
	public synchronized void Pause() {
		this.endPosition = 0;
		this.curPosition = 999;
		this.pause = true;

	}
}
