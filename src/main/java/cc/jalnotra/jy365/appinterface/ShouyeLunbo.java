/*
 * Fetches one page of articles from a named channel for the home page carousel and maps them to
 * ArticleInfo objects. It also holds a worker thread type that downloads a channel image. The
 * constructor queues form pairs and logs a query-string view of the request. connect posts the
 * pairs in UTF-8 and returns the articleInfoList array through Gson, or null on a non-200 status,
 * a totalCount of 0, or any exception.
 */
package cc.jalnotra.jy365.appinterface;

import android.os.Handler;
import android.util.Log;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfos;
import cc.jalnotra.jy365.json.GsonFactory;
import cc.jalnotra.jy365.util.FileHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 获取首页轮播内容接口
 * 
 * 
 */
public class ShouyeLunbo extends HttpAppInterface {
	private int index;

	/**
	 * 获取首页轮播内容接口
	 * 
	 * 
	 * @param PageCount
	 *            该页的多少属于
	 * @param Page
	 *            表示请求的页面索引
	 * @param ChannelName
	 *            频道名称
	 *            ，获取频道名称参看getChannelList接口。此接口获取新闻报道或学习天天报.其中新闻报道调用getArticleInfoList
	 *            接口，需要ChannelName参数,而多媒体视频直接放回视频地址
	 * @param userId
	 *            用户ID. 若没有登录为空
	 */
	public ShouyeLunbo(int PageCount, int Page, String ChannelName, String userId) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getArticleInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		// With PageCount 5, Page 1 and ChannelName "news", the body is
		// method=getArticleInfoList&PageCount=5&Page=1&ChannelName=news&UserID=...&Portal=1, with
		// each value percent-encoded in UTF-8.
		lNameValuePairs.add(new BasicNameValuePair("ChannelName", ChannelName));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));

		// This is only a log line under the tag getArticleInfoList; the request itself goes out as
		// a POST body in connect, not as this query string.
		Log.i("getArticleInfoList", url + "?method=getArticleInfoList&PageCount=" + PageCount + "&Page=1&ChannelName=" + ChannelName + "&UserID=" + userId + "&Portal=1");

	}

	@Override
	public List<ArticleInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8));
				for (String sResponse; (sResponse = reader.readLine()) != null;) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ArticleInfo>>() {
					}.getType();
					// get matches the key articleInfoList exactly, lower-case a included. A reply
					// using another spelling throws, and connect returns null.
					List<ArticleInfo> datalist = gson.fromJson(jsonObject.get("articleInfoList").toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}

	/**
	 * Inner thread that passes one ChannelInfos, together with its image address, to
	 * FileHelper.downloadImage. Any exception is printed and the thread ends.
	 */
	class DownloadThread extends Thread {
		/**
		 * new Handler() binds to the Looper of the thread that constructs DownloadThread.
		 * Construction therefore has to happen on a thread with a Looper, such as the main thread,
		 * or it throws.
		 */
		private Handler handler = new Handler();

		private ChannelInfos channelInfos;

		public DownloadThread(ChannelInfos channelInfos) {
			this.channelInfos = channelInfos;
		}

		@Override
		public void run() {
			try {
				FileHelper.downloadImage(channelInfos.getChannel_img(), channelInfos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
