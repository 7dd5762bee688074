/*
 * Handler that draws the download progress notification from lengths a download thread writes into
 * it through setFile and setDownloadFileLength. The sender chooses the state by what: 0, 1, 2 or
 * -1. Each message rebuilds the notification under the same id, replacing the previous one, and
 * message 2 also opens the system installer on the stored file.
 */
package cc.jalnotra.jy365.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.jy365.huizhou.R;

import java.io.File;

/**
 * 在通知栏显示新版本安装包的下载进度，下载完成后打开安装
 * 消息：0 开始，1 下载中，2 完成，-1 失败
 */
public class NotifyHandler extends Handler {
	private static final int NOTIFY_ID = 1;
	private Context mContext;
	private NotificationManager mNotificationManager;
	private RemoteViews mRemoteViews;
	/**
	 * volatile so values written by the download thread are visible to the handler's thread
	 * without locking.
	 */
	private volatile long filelength = 0;
	private volatile long downloadFileLength = 0;
	private File file;

	public NotifyHandler(Context context) {
		// The application context is kept instead of an activity; starting the installer from it
		// is why the intent needs FLAG_ACTIVITY_NEW_TASK.
		mContext = context.getApplicationContext();
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notifyprogresslayout);
		mRemoteViews.setImageViewResource(R.id.appimage, R.drawable.icon);
		mRemoteViews.setTextViewText(R.id.appname, mContext.getString(R.string.app_name));
	}

	public long getFilelength() {
		return filelength;
	}

	public long getDownloadFileLength() {
		return downloadFileLength;
	}

	/** 下载线程设置安装包文件及其总长度 */
	public void setFile(File file, long filelength) {
		this.file = file;
		this.filelength = filelength;
	}

	/** 下载线程设置已下载的长度，失败时为-1 */
	public void setDownloadFileLength(long downloadFileLength) {
		this.downloadFileLength = downloadFileLength;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			showProgress(0, "0%");
			break;
		case 1:
			// The multiplication is done in long before dividing: 2,500,000 of 10,000,000 bytes
			// gives 250,000,000 / 10,000,000 = 25. filelength must have been set to a positive
			// value by setFile first, because 0 makes the division throw ArithmeticException.
			int percent = (int) (downloadFileLength * 100 / filelength);
			showProgress(percent, percent + "%");
			break;
		case 2:
			showProgress(100, mContext.getString(R.string.file_download_success));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Needed because the activity is started from the application context, outside any
			// activity task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case -1:
			showProgress(0, mContext.getString(R.string.file_download_failed));
			break;
		}
	}

	private void showProgress(int percent, String text) {
		// The maximum is 100 and indeterminate is false, so the percent shows as a determinate
		// bar.
		mRemoteViews.setProgressBar(R.id.pb, 100, percent, false);
		mRemoteViews.setTextViewText(R.id.progresscounttv, text);
		Notification notification = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.icon)
				.setContent(mRemoteViews)
				.build();
		mNotificationManager.notify(NOTIFY_ID, notification);
	}
}
