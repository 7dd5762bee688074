/*
 * Sends a form request for one page of article entries, parses the JSON reply into ArticleInfo
 * objects, and starts a background download for each article image whose name is not already
 * listed among locally stored images. The constructor fills the inherited parameter list, and
 * connect posts it and returns the parsed list, or null on any failure.
 */
package cc.jalnotra.jy365.appinterface;

import android.os.Handler;
import android.os.Looper;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.json.GsonFactory;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.FindFile;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShouyeLunbos extends HttpAppInterface {
	private int index;

	public ShouyeLunbos(int PageCount, int Page, String ChannelName,
			String userId) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				"getArticleInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String
				.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("ChannelName", ChannelName));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));

	}

	@Override
	public List<ArticleInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					"UTF-8"));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			// Only a 200 reply is read; any other status falls through to the null return.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				while (true) {
					String sResponse = reader.readLine();
					if (sResponse == null) {
						break;
					}
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// A totalCount of zero or less returns null rather than an empty list; a
				// non-numeric value throws, is caught below, and also yields null.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ArticleInfo>>() {
					}.getType();
					List<ArticleInfo> datalist = gson.fromJson(
							jsonObject.get("articleInfoList").toString(), type);
					List<HashMap<String, String>> list = new FindFile()
							.getimagePathFromSD();
					String imageName;
					for (ArticleInfo articleInfos : datalist) {
						// Skips URLs with no dot after the last slash, such as "img/pic" or
						// "a.b/pic", since no base name and extension can be cut from them.
						if (articleInfos.getArticleimg() == null || articleInfos.getArticleimg().lastIndexOf(".") <= articleInfos.getArticleimg().lastIndexOf("/")) {
							continue; // no image file to store
						}
						// The local name is always the base name plus ".jpg" whatever the remote
						// extension, so ".../news/p7.png" is looked up as "p7.jpg".
						imageName=articleInfos.getArticleimg().substring(articleInfos.getArticleimg().lastIndexOf("/")+1,articleInfos.getArticleimg().lastIndexOf("."))+".jpg";
						// When the stored image list is null, no image is downloaded for any
						// article.
						if (list != null) {
							// download the image only if it is not already stored locally
							boolean exists = false;
							for (int j = 0; j < list.size(); j++) {
								if (imageName.equals(list.get(j).get("name"))) {
									exists = true;
									break;
								}
							}
							if(!exists&&articleInfos.getArticleimg()!=null&&!articleInfos.getArticleimg().equals("")){
									// Each missing image gets its own thread, which is not joined,
									// so the list is returned before downloads finish.
									new DownloadThread(articleInfos).start();
							}
					}}
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so a failed request still logs whatever body text was read,
			// possibly empty.
			saveResultlog(s.toString(), url);
		}
		return null;
	}

	class DownloadThread extends Thread {
		private ArticleInfo articleInfos;
		private Handler handler = new Handler(Looper.getMainLooper());
		public DownloadThread(ArticleInfo articleInfos) {
			this.articleInfos = articleInfos;
		}
		@Override
		public void run() {
			try {
				// A failed download is only printed and does not affect the list already returned.
				FileHelper.downloadImage(articleInfos.getArticleimg(),articleInfos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
