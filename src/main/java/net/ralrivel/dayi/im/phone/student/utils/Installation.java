/*
 * Returns one random UUID string per installation. The first call ever writes it to a file in
 * app-private storage. The first call in each process reads that file and caches the text in a
 * static field. Synchronization stops two threads from creating or reading the file at the same
 * time.
 */
package net.ralrivel.dayi.im.phone.student.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 本次安装的唯一标识：首次使用时生成并保存在应用私有目录
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";
	private static String sID = null;

	public synchronized static String id(Context context) {
		if (sID == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists()) {
					FileOutputStream out = new FileOutputStream(installation);
					out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
					out.close();
				}
				RandomAccessFile f = new RandomAccessFile(installation, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				sID = new String(bytes, StandardCharsets.UTF_8);
			} catch (Exception e) {
				// Any I/O failure is rethrown unchecked, so callers such as
				// AndroidUtils.getDeviceId get no fallback id.
				throw new RuntimeException(e);
			}
		}
		return sID;
	}
}
