/*
 * Returns the user cache directory by appending a fixed subfolder to CommonUtil.getRootFilePath(),
 * whether or not an SD card is present.
 */
package org.example.util;

public class FileManager {
	/**
	 * 获取储存用户缓存数据路径
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/";// 保存到SD卡
		} else {
			return CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/";
		}
	}

	
}
