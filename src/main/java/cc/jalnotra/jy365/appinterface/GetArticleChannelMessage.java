/*
 * Requests one page of posts for a parent id and layer and turns the reply into a list of
 * ChannelInfoList. The constructor fills the inherited parameter list, and connect() posts it as a
 * UTF-8 form through the inherited client, logging the URL, status code and raw body around the
 * call. A list is returned only for status 200 with totalCount above zero; every other path,
 * including any exception, yields null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.ChannelInfoList;
import cc.jalnotra.jy365.json.GsonFactory;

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

public class GetArticleChannelMessage extends HttpAppInterface {

	public GetArticleChannelMessage(int pid,int layer,int pageindex,int pagesize){
		super(null);
		// Portal is always sent as 1; the int arguments are sent as their decimal text.
		lNameValuePairs.add(new BasicNameValuePair("method", "GetPosts"));
		lNameValuePairs.add(new BasicNameValuePair("pid", String.valueOf(pid)));
		lNameValuePairs.add(new BasicNameValuePair("layer", String.valueOf(layer)));
		lNameValuePairs.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
		lNameValuePairs.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
	}
	@Override
	public List<ChannelInfoList> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		int code = 500;
		try {
			// 请求httpRequest
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			// 取得HttpResponse
			HttpResponse httpResponse = lClient.execute(lHttpPost);
			code = httpResponse.getStatusLine().getStatusCode();
			saveStatusCode(code,url);
			// 若状态码为200
			if (HttpStatus.SC_OK == httpResponse.getStatusLine()
					.getStatusCode()) {
				// 取出json字符串
				InputStream instream = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				// Lines are joined with no separator, so any line breaks in the body are dropped
				// before parsing.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// Going through toString() accepts totalCount as either a JSON number or a numeric
				// string; anything else throws, is caught below, and ends in null.
				int size = Integer.parseInt(jsonObject.get("totalCount")
						.toString());
				// 判断是否有数据
				if (size > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ChannelInfoList>>(){}.getType();
					List<ChannelInfoList> datalist = gson.fromJson(jsonObject.get("ChannelInfoList").toString(),type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Because finally runs even after the return, the body read so far is logged on every
			// path, and it is empty when no 200 reply was read.
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
