/*
 * Fetches one page of notices from the server and turns them into NoticeInfo objects. The
 * constructor queues form pairs in the inherited lNameValuePairs list. connect posts those pairs
 * as a UTF-8 form to the inherited url through lClient, joins the reply lines into one JSON text,
 * and uses Gson to map its NoticeInfoList array. It returns null on a non-200 status, a totalCount
 * of 0, or any exception.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.NoticeInfo;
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

/**
 * 获取公告信息列表接口
 * 
 * 
 */
public class GetNoticeInfoList extends HttpAppInterface {
	/**
	 * 
	 * @param PageCount
	 *            该页的公告信息条数
	 * @param Page
	 *            表示请求的页面索引
	 */
	public GetNoticeInfoList(int PageCount, int Page) {
		super(null);
		// The pairs go into the body in the order they are added: PageCount 10 and Page 2 give
		// method=getNoticeInfoList&PageCount=10&Page=2&Portal=1.
		lNameValuePairs.add(new BasicNameValuePair("method", "getNoticeInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
	}

	@Override
	public List<NoticeInfo> connect() {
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
				// Reading through toString accepts totalCount as either a JSON number or a numeric
				// string. A missing key or non-numeric text throws, is caught below and ends in
				// null.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					// The anonymous TypeToken subclass keeps the element type List<NoticeInfo> at
					// runtime, which Gson needs to build NoticeInfo items.
					Type type = new TypeToken<List<NoticeInfo>>() {
					}.getType();
					List<NoticeInfo> datalist = gson.fromJson(jsonObject.get("NoticeInfoList").toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs even after the return above, so saveResultlog gets the text
			// read so far, which is empty if the request failed before reading.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
