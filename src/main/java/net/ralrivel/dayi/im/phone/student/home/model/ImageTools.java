package net.ralrivel.dayi.im.phone.student.home.model;

import java.io.File;

public class ImageTools {

	/** Deletes path/photoName when it is a file. */
	public static void deletePhotoAtPathAndName(String path, String photoName) {
		File f = new File(path, photoName);
		if (f.isFile()) {
			f.delete();
		}
	}
}
