/*
 * Returns the paths of the video and image download folders under jy365 on external storage,
 * creating a folder on the first request if it is missing.
 */
package cc.jalnotra.jy365.util;

import android.os.Environment;

import java.io.File;

/**
 * 下载文件的存放目录
 */
public class SystemSetting {

	/**
	 * 下载的课程视频目录
	 */
	public static String GetCqDownVideo() {
		return getFolder("video");
	}

	/**
	 * 下载的图片目录
	 */
	public static String GetCqDownImage() {
		return getFolder("image");
	}

	private static String getFolder(String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), "jy365" + File.separator + name);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folder.getPath();
	}
}
