package cc.jalnotra.jy365.activity.download;

/**
 * 课程下载的状态
 */
public class DownloadThread {
	/** 主页面关闭时置为true */
	public static boolean isStop = false;
}
