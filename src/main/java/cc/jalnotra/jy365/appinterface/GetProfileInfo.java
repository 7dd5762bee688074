/*
 * Checks a user ID and password against the server and turns the reply into a Profile. The
 * constructor points the URL at the ValidateUser method and queues both credentials as form
 * fields. connect then posts them, reads the whole reply and parses it with the shared Gson
 * instance, calling the base class's log hooks along the way.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.Profile;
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

/**
 * 获取当前登录用户的信息
 * 
 * 
 */
public class GetProfileInfo extends HttpAppInterface {

	/**
	 * 获取当前登录用户的信息
	 * 
	 * @param UserID
	 * @param Password
	 */
	public GetProfileInfo(String UserID, String Password) {
		super(null);
		// The method goes in the query string, while the credentials travel in the POST form body
		// built from the pairs below.
		url = url + "?method=ValidateUser";
		lNameValuePairs.add(new BasicNameValuePair("userid", UserID));
		lNameValuePairs.add(new BasicNameValuePair("password", Password));
	}

	@Override
	public Profile connect() {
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
				// readLine drops line breaks as the lines are joined, which leaves the JSON
				// structure intact.
				for (String sResponse; (sResponse = reader.readLine()) != null;) {
					s = s.append(sResponse);
				}
				Gson gson = GsonFactory.getGsonInstance();
				Type type = new TypeToken<Profile>() {

				}.getType();
				return (Profile) gson.fromJson(s.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		// Reached on any status other than 200 or on any exception, so callers must handle null.
		return null;

	}
}
