/*
 * Looks up a course's channel name by course number and wraps it in a ChannelInfo. connect() posts
 * the form and logs the status and body. On status 200 it reads the Channel_name field from the
 * JSON reply, and all other outcomes return null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.ChannelInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetCourseChannelName extends HttpAppInterface {

	public GetCourseChannelName(String CourseNumber){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				"getCourseChannelName"));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", CourseNumber));
	}
	@Override
	public ChannelInfo connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		// 请求httpRequest
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			// 取得HttpResponse
			HttpResponse httpResponse = lClient.execute(lHttpPost);
			int code = httpResponse.getStatusLine().getStatusCode();
			saveStatusCode(code,url);
			// 若状态码为200
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
				// 取出json字符串
				InputStream instream = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				// Prints the raw body to standard output as well as to the result log written in
				// the finally block.
				System.out.println("s:"+s.toString());
				JSONObject myjObject = new JSONObject(s.toString());
				// The first argument is always 1, whatever the course; getString throws if
				// Channel_name is missing, which is caught and yields null.
				return new ChannelInfo(1,myjObject.getString("Channel_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
