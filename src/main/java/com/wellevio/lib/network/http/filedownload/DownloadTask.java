package com.wellevio.lib.network.http.filedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * @Description: 文件下载控制类<br>
 *               多线程文件下载
 * 
 */
public class DownloadTask implements Runnable {
	// 下载状态静态常量
	static public String FINISHED = "finished";
	/**
	 * These are Message.what codes sent to statusHandler. The string constants go in the STATUS
	 * extra of the broadcasts.
	 */
	static public final int MSG_FINISHED = 2;
	static public final int MSG_ERROR = 1;
	static public final int MSG_UNFINISHED = 3;
	static public final int MSG_NOTSTARTED = 4;
	static public final int MSG_PAUSE = 5;
	static public String UNFINISHED = "unfinished";
	static public String ERROR = "error";
	static public String NOTTSTART = "notstart";
	/**
	 * This action carries control commands. A receiver only acts when the THREADNAME extra equals
	 * its own task's threadName.
	 */
	public static final String CONTROLFILTER = "com.wellevio.global.network.filedownload.control";
	/**
	 * 需要绑定的文件对象名称常量
	 */
	static public String PROGRESSOBJECT = "downloadProgress";
	static public String STATUS = "status";
	static public String THREADNAME = "threadname";
	static public String THREADACTION = "threadaction";
	public String threadName;
	public volatile boolean pause;

	/**
	 * 本地保存路径
	 */
	private static String localSavePath;
	private int threadNum = 1;
	private int downloadedSize = 0;
	private int fileSize = 0;
	private int blockSize;
	/**
	 * This is the remainder of fileSize / threadNum, which the last thread downloads on a fresh
	 * download.
	 */
	private int downloadSizeMore;

	/**
	 * 根据一个完整的Url，得到本地的保存路径及文件名<br>
	 * 
	 * @param downloadUrl
	 * @return
	 */
	static public String GetLocalPathByUrl(String downloadUrl) {
		// 准备保存下载文件的目录
		String dowloadDir = DownloadTask.localSavePath;
		File file = new File(dowloadDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// 从下载URL中得到文件名称
		int fileNameStart = downloadUrl.lastIndexOf("/");
		// The text after the last '/' is the file name. With no '/' the whole string is used,
		// because lastIndexOf gives -1. localSavePath is joined without a separator, so it must
		// end with one.
		String fileName = downloadUrl.substring(fileNameStart + 1);

		// 拼装最终的下载文件存放位置
		String path = dowloadDir + fileName;
		return path;
	}

	/**
	 * 根据传入的一个long数组对象，得到完成百分比
	 * 
	 * @param twoSize
	 * @return 取整后的完成百分比
	 */
	static public int GetProgressByTwoSize(long[] twoSize) {

		// twoSize[0] is bytes done and twoSize[1] is the total, so 512 of 2048 gives 25. A total
		// of 0 gives NaN or infinity, which intValue turns into 0 or Integer.MAX_VALUE.
		return Double.valueOf((double) twoSize[0] * 1.0 / (double) twoSize[1] * 100D).intValue();
	}

	/**
	 * 得到本地已经保存了多少的文件数据，返回一个 长度为2为的long数组，第一个为本地文件大小，第二个为远程服务器上文件的大小
	 * 
	 * @param path
	 * @return
	 */
	public static long[] GetDownloadedFileInfo(String path) {

		long[] twoSize = new long[2];
		// 获得本地已经保存的文件大小
		String infoPath = (path + ".info");
		File downloadFile = new File(path);
		File infoFile = new File(infoPath);

		if (downloadFile.exists()) {
			try {
				// The file is opened only to read its length.
				RandomAccessFile raFile = new RandomAccessFile(downloadFile, "rw");
				twoSize[0] = raFile.length();
				raFile.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			twoSize[0] = 0;
		}
		// 获得远程服务器的文件大小
		if (infoFile.exists()) {
			try {
				FileInputStream fis = new FileInputStream(infoPath);
				int length = fis.available();
				byte[] buffer = new byte[length];
				fis.read(buffer);
				fis.close();

				// The .info file holds the remote size as a 4-byte big-endian int, in the form
				// run() writes it.
				ByteBuffer byteBuffer = ByteBuffer.allocate(length);
				byteBuffer.put(buffer);
				byteBuffer.flip();

				twoSize[1] = (long) byteBuffer.getInt();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			twoSize[1] = 0;
		}

		// If a local file exists but there is no .info file, the total is 0, the progress exceeds
		// 100, and the local file is deleted.
		if (GetProgressByTwoSize(twoSize) > 100) {
			// 若下载文件超过 100% ，则删除文件
			downloadFile.delete();
			twoSize[0] = 0;
		}
		return twoSize;
	}

	/**
	 * This handler is created along with the task, so the task must be built on a thread with a
	 * Looper. FileDownloadThread posts what=1 here on failure.
	 */
	Handler subThreadhandler = new Handler() {

		public void handleMessage(Message msg) {
			// 如果收到线程异常的消息，则跳出所有线程下载状态，并向Manage发出异常状态
			if (msg.what == 1) {
				// 更新主UI界面 状态为 异常
				if (statusHandler != null) {
					Message m = new Message();
					m.what = MSG_ERROR;
					m.obj = threadName;
					statusHandler.sendMessage(m);
				}
				Intent intent = new Intent();
				intent.setAction(broadCastFilter);
				intent.putExtra(STATUS, ERROR);
				intent.putExtra(THREADNAME, threadName);
				context.sendBroadcast(intent);
			}
		}
	};
	private Context context;
	String fileName;
	private Handler statusHandler;
	private String broadCastFilter;
	String threadNo;
	String urlStr;

	/**
	 * 构造函数 <br>
	 * 
	 * @param context
	 *            上下文对象
	 * @param urlStr
	 *            需要下载的相对URL地址
	 * @param threadNum
	 *            下载该文件的线程数量
	 * @param fileName
	 *            存放到本地文件名称和地址
	 * @param broadCastFilter
	 *            监听下载状态的广播过滤器
	 * @param threadName
	 *            需要下载的文件名称描述，为 过滤下载状态变化
	 */
	public DownloadTask(Context context, String urlStr, int threadNum, String fileName, String broadCastFilter,
			String threadName, Handler handler) {
		this.context = context;
		this.urlStr = urlStr;
		this.threadNum = threadNum;
		this.fileName = fileName;
		this.pause = false;
		this.threadName = threadName;
		this.broadCastFilter = broadCastFilter;
		this.statusHandler = handler;
		// Everything up to and including the last '/' is treated as the directory, which is
		// created if missing.
		String dir = fileName.substring(0, fileName.lastIndexOf("/") + 1);
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 让该下载任务暂停
	 */
	public void Pause() {
		this.pause = true;
	}

	public void run() {

		FileDownloadThread[] fds = new FileDownloadThread[threadNum];

		// 定义广播接收器，用来接收 暂停或者 开始下载命令
		DownloadControlReceiver downloadControlReceiver = new DownloadControlReceiver();
		IntentFilter intentFilter = new IntentFilter(DownloadTask.CONTROLFILTER);
		// The receiver stays registered for the whole run and is unregistered at the end, after
		// both success and caught failure.
		context.registerReceiver(downloadControlReceiver, intentFilter);

		try {
			long[] twoSize = new long[2];
			URL url = new URL(urlStr);
			// 获取下载文件的大小
			fileSize = url.openConnection().getContentLength();
			// 计算每个线程要下载的数据量
			blockSize = fileSize / threadNum;
			// For example, 1000 bytes over 3 threads gives blocks of 333 and a remainder of 1.
			downloadSizeMore = fileSize % threadNum;

			// 将文件大小写入到 远程服务器大小文件中
			String infoPath = (fileName + ".info");
			File infoF = new File(infoPath);

			// 只有当第一次没有该远程文件信息 文件时 才建立初始文件
			if (!infoF.exists()) {
				// The size is written only once, so later runs keep the size recorded first.
				FileOutputStream fin = new FileOutputStream(infoPath);
				ByteBuffer byteBuffer = ByteBuffer.allocate(4);
				byteBuffer.putInt(fileSize);
				byteBuffer.flip();
				fin.write(byteBuffer.array());
				fin.close();
			}

			// 指定的构造函数,指定文件路径，
			File file = new File(fileName);
			for (int i = 0; i < threadNum; i++) {
				// 建立一个下载到内存的起始位置
				long startPos;
				// 建立一个下载到内存的结束位置
				long endPos;
				// 如果文件存在，则意味着下载已进行，会从未下载完成的位置继续下载
				if (file.exists() && threadNum == 1) {
					// An existing file from a one-thread download is resumed from its length to the
					// last byte. With several threads the file's length does not tell which parts of
					// the blocks have arrived, so the blocks are fetched again.
					RandomAccessFile raFile = new RandomAccessFile(file, "rw");
					startPos = raFile.length();
					raFile.close();
					endPos = fileSize - 1;

					twoSize[0] = startPos;
					twoSize[1] = fileSize;

					// 更新界面状态，更改为 UNFINISHED (如果下载结束后，则改为 FINISHED)
					DownloadTaskHandlerObject downloadTaskHandlerObject = new DownloadTaskHandlerObject();
					downloadTaskHandlerObject.setTwoSize(twoSize);
					downloadTaskHandlerObject.setThreadName(threadName);
					Intent intent = new Intent();
					intent.setAction(broadCastFilter);
					// 文件下载完成了
					if (startPos > endPos) {
						intent.putExtra(STATUS, FINISHED);
						if (statusHandler != null) {
							Message m = new Message();
							m.what = MSG_FINISHED;
							m.obj = threadName;
							statusHandler.sendMessage(m);
						}
					} else {
						intent.putExtra(STATUS, UNFINISHED);
						if (statusHandler != null) {
							Message m = new Message();
							m.what = MSG_UNFINISHED;
							m.obj = threadName;
							statusHandler.sendMessage(m);
						}
					}
					intent.putExtra(PROGRESSOBJECT, downloadTaskHandlerObject);
					intent.putExtra(THREADNAME, threadName);
					context.sendBroadcast(intent);
				} else {
					// On a fresh download, or with several threads, thread i covers blockSize*i through
					// blockSize*(i+1)-1, and the last thread runs to fileSize-1.
					// With 1000 bytes and 3 threads that is 0-332, 333-665 and 666-999.
					startPos = blockSize * i;
					endPos = (i == threadNum - 1) ? fileSize - 1 : blockSize * (i + 1) - 1;

					// 更新界面状态 为 NOTSTARTED，提示下载还未开始
					if (statusHandler != null) {
						Message m = new Message();
						m.what = MSG_NOTSTARTED;
						m.obj = threadName;
						statusHandler.sendMessage(m);
					}
					Intent intent = new Intent();
					intent.setAction(broadCastFilter);
					intent.putExtra(STATUS, NOTTSTART);
					intent.putExtra(THREADNAME, threadName);
					context.sendBroadcast(intent);
				}
				FileDownloadThread fdt = new FileDownloadThread(url, file, startPos, endPos, subThreadhandler);
				fdt.setName("Thread" + i);
				fdt.start();
				fds[i] = fdt;
			}
			// 定义是否下载完成
			boolean finished = false;
			// This polls every 300 ms. Each pass rebuilds downloadedSize from every thread's
			// count, then broadcasts progress.
			while (!finished) {
				// 每轮从零开始累计
				downloadedSize = 0;
				// 假定全部线程下载完成
				finished = true;
				for (int i = 0; i < fds.length; i++) {
					downloadedSize += fds[i].getDownloadSize();
					// 如果某个线程未完成下载
					if (!fds[i].isFinished()) {
						// 设置标志为下载没有完成
						finished = false;
						// A thread that has ended unfinished has reported its error: the task stops
						// as on a pause, instead of polling for ever.
						if (!fds[i].isAlive()) {
							pause = true;
						}
					}
					// A pause is handed to every thread on each pass. A thread checks it at its
					// next read.
					if (pause) {
						fds[i].pause = true;
					}
				}

				// After FINISHED is sent, the loop exits without a further progress broadcast.
				if (finished) {
					Intent intent = new Intent();
					intent.setAction(broadCastFilter);
					intent.putExtra(STATUS, FINISHED);
					if (statusHandler != null) {
						Message m = new Message();
						m.what = MSG_FINISHED;
						m.obj = threadName;
						statusHandler.sendMessage(m);

					}
					DownloadTaskHandlerObject downloadTaskHandlerObject = new DownloadTaskHandlerObject();
					// Here the threadName field carries the local file path, not the task name.
					downloadTaskHandlerObject.setThreadName(this.fileName);
					intent.putExtra(PROGRESSOBJECT, downloadTaskHandlerObject);
					intent.putExtra(THREADNAME, threadName);
					context.sendBroadcast(intent);
					break;
				}
				// The threads were told above and stop at their next read; MSG_PAUSE, or a failed
				// thread's MSG_ERROR, was already sent.
				if (pause) {
					break;
				}
				// 通过定时器来更新进度条
				twoSize[0] = downloadedSize;
				twoSize[1] = fileSize;
				DownloadTaskHandlerObject downloadTaskHandlerObject = new DownloadTaskHandlerObject();
				downloadTaskHandlerObject.setTwoSize(twoSize);
				downloadTaskHandlerObject.setThreadName(threadName);
				Intent intent = new Intent();
				intent.setAction(broadCastFilter);
				intent.putExtra(STATUS, UNFINISHED);
				if (statusHandler != null) {
					Message m = new Message();
					m.what = MSG_UNFINISHED;
					m.obj = threadName;
					statusHandler.sendMessage(m);
				}
				intent.putExtra(PROGRESSOBJECT, downloadTaskHandlerObject);
				intent.putExtra(THREADNAME, threadName);
				context.sendBroadcast(intent);
				Thread.sleep(300);
			}
		} catch (Exception e) {
			// Any failure, including from the URL, the connection or the .info write, ends in
			// MSG_ERROR and an ERROR broadcast.
			e.getMessage();
			// 跳出循环，通知标记异常发生
			// 更新按钮状态
			if (statusHandler != null) {
				Message m = new Message();
				m.what = MSG_ERROR;
				m.obj = threadName;
				statusHandler.sendMessage(m);
			}
			Intent intent = new Intent();
			intent.setAction(broadCastFilter);
			intent.putExtra(STATUS, ERROR);
			intent.putExtra(THREADNAME, threadName);
			context.sendBroadcast(intent);

		}
		context.unregisterReceiver(downloadControlReceiver);
	}

	/**
	 * 在这个方法里接收可能的指令，来控制下载暂停或开始等
	 */
	protected class DownloadControlReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only commands for this task's threadName are handled, and "pause" is the only action
			// acted on.
			String tmpThreadName = intent.getStringExtra(THREADNAME);
			if (tmpThreadName != null && tmpThreadName.equals(threadName)) {
				String action = intent.getStringExtra(THREADACTION);
				if (action != null && action.equals("pause")) {
					// 更新界面状态为 PAUSE
					if (statusHandler != null) {
						Message m = new Message();
						m.what = MSG_PAUSE;
						m.obj = threadName;
						statusHandler.sendMessage(m);
					}
					// run() passes this flag to each thread on its next poll.
					pause = true;
				}
			}
		}
	}
}
