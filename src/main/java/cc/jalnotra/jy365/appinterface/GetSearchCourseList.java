/*
 * Searches the course catalogue by keyword, one page at a time, and returns the matching
 * CourseInfo records. Unlike the profile call, every parameter, the method name included, is sent
 * as a POST form field to the base URL. connect reads the whole reply, checks its totalCount and
 * only then maps the CourseInfoList array with the shared Gson instance. The base class's log
 * hooks run before the request, after the status arrives, and in the finally block with whatever
 * text was read.
 */
package cc.jalnotra.jy365.appinterface;

import android.util.Log;

import cc.jalnotra.jy365.data.CourseInfo;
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
 * 搜索干部自主学习网站课程信息列表
 * 
 * 
 */
public class GetSearchCourseList extends HttpAppInterface {
	/**
	 * 
	 * @param PageCount该页的干部自主学习网站课程信息条数
	 * @param Page
	 *            表示请求的页面索引
	 * @param keyword
	 *            搜索关键字
	 */
	public GetSearchCourseList(int PageCount, int Page, String keyword) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getCourseInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("pagecount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("page", String.valueOf(Page)));
		// portal is always sent as 1; no constructor argument changes it.
		lNameValuePairs.add(new BasicNameValuePair("portal", "1"));
		lNameValuePairs.add(new BasicNameValuePair("keyword", keyword));
	}

	@Override
	public List<CourseInfo> connect() {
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
				// The raw reply is written to the Android log at error level under the tag
				// getCourseInfoList.
				Log.e("getCourseInfoList", s.toString());
				JSONObject jsonObject = new JSONObject(s.toString());
				// totalCount may arrive as a number or a string, and toString then parseInt
				// handles both. A count of 0 skips parsing and ends in null, not an empty list. A
				// missing key throws a JSONException that the catch turns into null.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<CourseInfo>>() {
					}.getType();
					List<CourseInfo> datalist = gson.fromJson(jsonObject.get("CourseInfoList").toString(), type);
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

}
