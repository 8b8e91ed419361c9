/*
 * Builds update package paths as the name plus ".apk" under the update directory; createFile also
 * creates that directory and stores the path in updateFile.
 */
package com.wellaza.apzone.singleting.util;

import com.wellaza.apzone.singleting.AppConstants;

import java.io.File;

public class UpgradeFileUtil {

	public static File updateFile;//当前升级包文件

	public static void createFile(String name) {
		File updateDir = new File(AppConstants.UPDATE_DIR);
		updateDir.mkdirs();
		updateFile = new File(updateDir, name + ".apk");
	}

	/**
	 * Checks the same path createFile builds, without creating anything.
	 */
	public static boolean existFile(String name) {
		return new File(AppConstants.UPDATE_DIR, name + ".apk").exists();
	}
}
