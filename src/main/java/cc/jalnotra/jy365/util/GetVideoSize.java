/*
 * Reports the size of a remote resource in megabytes from its Content-Length header, opening a new
 * connection to the constructor's URL on each call.
 */
package cc.jalnotra.jy365.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetVideoSize {
	private String url;
	public GetVideoSize(String url){
		this.url = url;
	}
	
	/**
	 * 获取视频大小，单位MB，保留两位小数
	 */
	public String getVideoSize(){
		try{
			URL lUrl = new URL(url);
			HttpURLConnection lConn = (HttpURLConnection) lUrl.openConnection();
			lConn.setRequestProperty("Accept-Encoding", "UTF-8");
			lConn.connect();
			// The byte count is divided by 1024 twice, e.g. 5242880 gives 5.00; an unknown length
			// of -1 gives -0.00.
			double size = lConn.getContentLength() / 1024.0 / 1024;
			InputStream input = lConn.getInputStream();
			input.close();
			lConn.disconnect();
			return String.format("%.2f", size);
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}
	}
}
