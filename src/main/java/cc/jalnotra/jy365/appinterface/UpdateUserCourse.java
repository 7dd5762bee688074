/*
 * Posts a form request and returns the integer the server puts under the Result key of its JSON
 * reply. The constructor passes its Context to the superclass and fills the inherited pairs with
 * method UploadTimeNode and empty UserID, CourseNumber and TimeNode values; connect() sends them
 * to the inherited url.
 */
package cc.jalnotra.jy365.appinterface;

import android.content.Context;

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

/**
 * 更新用户在线学习修课套餐
 */
public class UpdateUserCourse extends HttpAppInterface{

	public UpdateUserCourse(Context context){
		super(context);
		lNameValuePairs.add(new BasicNameValuePair("method", "UploadTimeNode"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", ""));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", ""));
		lNameValuePairs.add(new BasicNameValuePair("TimeNode", ""));
	}
	@Override
	public Integer connect(){
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append( sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// For a reply {"Result":1} this returns 1; a missing key or non-numeric value
				// throws and ends in -1, so a server Result of -1 cannot be told apart from a
				// failed request.
				return Integer.parseInt(jsonObject.get("Result").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			saveResultlog(s.toString(), url);
		}
		// Reached on a non-200 status or after any exception.
		return -1;
	}
}
