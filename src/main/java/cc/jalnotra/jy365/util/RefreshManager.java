/*
 * Refreshes a download list on the main thread about once a second: a Runnable calls
 * notifyDataSetChanged and reposts itself while any CourseInfo or UserCourseInfo item still has no
 * local file path.
 */
package cc.jalnotra.jy365.util;

import android.os.Handler;
import android.os.Looper;

import cc.jalnotra.jy365.adapter.CourseDownloadAdapter;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;

import java.util.List;

/**
 * 课程下载期间定时刷新下载列表，显示下载进度；全部下载完成后停止
 */
public class RefreshManager {
	private static final int REFRESH_INTERVAL = 1000;

	public static void setRefreshData(final List<Object> downloadList, final CourseDownloadAdapter adapter) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// The first refresh is posted rather than run at once, so the adapter is touched only on
		// the main looper even when this is called from another thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				if (isDownloading(downloadList)) {
					handler.postDelayed(this, REFRESH_INTERVAL);
				}
			}
		});
	}

	// 列表中是否还有未下载完成的课程
	private static boolean isDownloading(List<Object> downloadList) {
		for (Object lObject : downloadList) {
			// A null local path counts as still downloading; other item types are ignored, so a
			// list with none of these types refreshes once and stops.
			if (lObject instanceof CourseInfo && ((CourseInfo) lObject).getLocalFilePath() == null) {
				return true;
			}
			if (lObject instanceof UserCourseInfo && ((UserCourseInfo) lObject).getLocalFilePath() == null) {
				return true;
			}
		}
		return false;
	}
}
