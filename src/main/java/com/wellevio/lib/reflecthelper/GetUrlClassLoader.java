/*
 * Creates a DexClassLoader over the app's own installed APK. It uses the app's data directory for
 * optimized output and its native library directory, with this class's loader as parent.
 */
package com.wellevio.lib.reflecthelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import dalvik.system.DexClassLoader;

public class GetUrlClassLoader {
	public DexClassLoader getLoader(Context context){
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		String sourceDir = applicationInfo.sourceDir;
		String dataDir = applicationInfo.dataDir;
		String nativeLibraryDir=applicationInfo.nativeLibraryDir;
		return new DexClassLoader(sourceDir, dataDir, nativeLibraryDir, getClass().getClassLoader());
	}
}
