package com.wellevio.lib.network.http.filedownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

	/**
	 * A paused download is started again and the file comes out whole: with one thread it goes on from
	 * where it stopped; with two, each block begun, the blocks are fetched again. A failed one ends.
	 */
	@Test
	public void aPausedDownloadIsCompletedWhole() throws Exception {
		byte[] content = new byte[40000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i % 251 + 1);
		}
		List<String> ranges = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file.dat", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			int from = 0, to = content.length - 1;
			if (range != null) {
				String[] r = range.substring("bytes=".length()).split("-");
				from = Integer.parseInt(r[0]);
				to = Math.min(to, Integer.parseInt(r[1]));
			}
			ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
			ex.getResponseBody().write(content, from, to - from + 1);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.dat";
			File one = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one/file.dat");
			one.getParentFile().mkdirs();
			Files.write(one.toPath(), Arrays.copyOf(content, 100));
			download(url, 1, one);
			assertArrayEquals(content, Files.readAllBytes(one.toPath()));
			assertEquals("bytes=100-39999", ranges.get(ranges.size() - 1));

			File two = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two/file.dat");
			two.getParentFile().mkdirs();
			try (RandomAccessFile paused = new RandomAccessFile(two, "rw")) {
				paused.write(content, 0, 100); // the first block's start
				paused.seek(20000);
				paused.write(content, 20000, 100); // the second block's start
			}
			download(url, 2, two);
			assertArrayEquals(content, Files.readAllBytes(two.toPath()));

			download(url.replace("file.dat", "missing.dat"), 1, new File(two.getParentFile(), "missing.dat")); // ends on the error
		} finally {
			server.stop(0);
		}
	}

	/** Runs the task as the download service's executor does, and waits for it to end. */
	private static void download(String url, int threads, File file) throws InterruptedException {
		Thread task = new Thread(new DownloadTask(RuntimeEnvironment.getApplication(), url, threads, file.getPath(), "download", "file", null));
		task.start();
		task.join(20000);
		assertFalse("the download never ends", task.isAlive());
	}
}
