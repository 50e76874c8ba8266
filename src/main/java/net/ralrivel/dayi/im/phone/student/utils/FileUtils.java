/*
 * Checks for and writes files under the external storage root, joining the root and the caller's
 * relative paths by plain string concatenation.
 */
package net.ralrivel.dayi.im.phone.student.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** SD卡文件读写，路径相对于SD卡根目录 */
public class FileUtils {

	/**
	 * Computed once, when each instance is created.
	 */
	private final String sdRoot = Environment.getExternalStorageDirectory() + "/";

	public boolean isFileExist(String fileName) {
		return new File(sdRoot + fileName).exists();
	}

	/** 把输入流写到 SD卡/path/fileName，失败返回 null */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		if (input == null) {
			return null;
		}
		File dir = new File(sdRoot + path);
		// The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
		// below throws and the method returns null.
		dir.mkdirs();
		File file = new File(dir, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = input.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file;
		} catch (Exception e) {
			// A partly written file is removed, so a failed copy leaves no file behind. The
			// finally block closes the input stream on success and on failure alike.
			file.delete();
			return null;
		} finally {
			try {
				if (out != null) out.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
