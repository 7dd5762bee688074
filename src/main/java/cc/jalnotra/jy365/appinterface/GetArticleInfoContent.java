/*
 * Fetches one article by id and maps the whole JSON reply onto an ArticleInfo. The constructor
 * adds the method name and id to the inherited parameter list. connect() posts them, logs the
 * status code and body, and returns the object only on status 200. It returns null otherwise,
 * including when sending, reading or parsing throws.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.json.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class GetArticleInfoContent extends HttpAppInterface {

	public GetArticleInfoContent(int Articleid){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				"getArticleInfoContent"));
		lNameValuePairs.add(new BasicNameValuePair("Articleid", String
				.valueOf(Articleid)));
	}

	@Override
	public ArticleInfo connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		// 请求httpRequest
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8));
			// 取得HttpResponse
			HttpResponse httpResponse = lClient.execute(lHttpPost);
			// 若状态码为200
			int code = httpResponse.getStatusLine().getStatusCode();
			saveStatusCode(code,url);
			if (HttpStatus.SC_OK == httpResponse.getStatusLine()
					.getStatusCode()) {
				// 取出json字符串
				InputStream instream = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				Gson gson = GsonFactory.getGsonInstance();
				// The token names a plain class, so it resolves to ArticleInfo itself; unlike a
				// list, there is no generic type to capture.
				Type type = new TypeToken<ArticleInfo>() {
				}.getType();
				// The reply is read as the article object itself, with no wrapper or count field
				// checked first.
				ArticleInfo data = gson.fromJson(s.toString(), type);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
