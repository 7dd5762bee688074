/*
 * Lists downloaded files of one type from the app's video or image folder as maps with name and
 * path, and deletes a single file or a whole directory tree.
 */
package cc.jalnotra.jy365.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查找和删除已下载的文件
 */
public class FindFile {

	/**
	 * 视频目录中的所有mp4文件，每项含 name（文件名）和 path（完整路径）
	 */
	public List<HashMap<String, String>> getMp4PathFromSD() {
		return getFiles(SystemSetting.GetCqDownVideo(), ".mp4");
	}

	/**
	 * 图片目录中的所有jpg文件，每项含 name（文件名）和 path（完整路径）
	 */
	public List<HashMap<String, String>> getimagePathFromSD() {
		return getFiles(SystemSetting.GetCqDownImage(), ".jpg");
	}

	private List<HashMap<String, String>> getFiles(String folder, String suffix) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// listFiles returns null when the folder cannot be read, which gives an empty list.
		File[] files = new File(folder).listFiles();
		if (files != null) {
			for (File file : files) {
				// The name is lowercased before the suffix test, so "Lesson.MP4" matches ".mp4";
				// subfolders are skipped, not searched.
				if (file.isFile() && file.getName().toLowerCase().endsWith(suffix)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", file.getName());
					map.put("path", file.getPath());
					list.add(map);
				}
			}
		}
		return list;
	}

	/**
	 * 删除文件，或删除整个目录及其中的文件
	 */
	public void RecursionDeleteFile(File file) {
		// Children are deleted first because a directory must be empty before delete() succeeds;
		// for a plain file listFiles returns null and only the file itself is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
		file.delete();
	}
}
