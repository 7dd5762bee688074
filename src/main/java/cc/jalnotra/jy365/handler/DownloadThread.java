/*
 * Background thread that downloads an installer from a URL to the external storage root as the
 * package name plus ".apk", writing the total length and the running byte count into a
 * NotifyHandler. It sends no messages itself, so reading those lengths and posting progress
 * messages is left to other code.
 */
package cc.jalnotra.jy365.handler;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，把文件长度和已下载的长度告诉NotifyHandler，失败时为-1
 */
public class DownloadThread extends Thread {
	private Context mContext;
	private NotifyHandler mNotifyHandler;
	private String mUrl;

	public DownloadThread(Context context, NotifyHandler notifyHandler, String url) {
		mContext = context;
		mNotifyHandler = notifyHandler;
		mUrl = url;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection lConn = (HttpURLConnection) new URL(mUrl).openConnection();
			// Asking for identity encoding prevents compressed transfer, so getContentLength
			// matches the bytes written; it is -1 when the server sends no length.
			lConn.setRequestProperty("Accept-Encoding", "identity");
			lConn.connect();
			File file = new File(Environment.getExternalStorageDirectory(), mContext.getPackageName() + ".apk");
			mNotifyHandler.setFile(file, lConn.getContentLength());
			InputStream in = lConn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] b = new byte[1024 * 10];
			long downloaded = 0;
			for (int l; (l = in.read(b)) != -1;) {
				out.write(b, 0, l);
				downloaded += l;
				mNotifyHandler.setDownloadFileLength(downloaded);
			}
			out.close();
			in.close();
			lConn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one partway through the stream, is reported as a length of
			// -1.
			mNotifyHandler.setDownloadFileLength(-1);
		}
	}
}
