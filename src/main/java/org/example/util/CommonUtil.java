/*
 * Storage helpers that use external storage when it is mounted and fall back to the data directory
 * otherwise.
 */
package org.example.util;

import android.os.Environment;

public class CommonUtil {

	/**
	 * 是否有SD卡
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取存储的根目录，有SD卡时为SD卡根目录
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			// Both branches end with a slash, so callers can append a file name directly.
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}
}
