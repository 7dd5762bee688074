/*
 * Sends a password change for one user as a UTF-8 form post and returns the integer in the reply's
 * Result field. The constructor queues the user id with the new and old passwords. connect posts
 * them, joins the reply lines into one JSON text, and parses Result from it.
 */
package cc.jalnotra.jy365.appinterface;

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
 * 修改密码接口
 * 
 * 
 */
public class SetUserPassword extends HttpAppInterface {
	/**
	 * 修改密码接口
	 */
	public SetUserPassword(String UserID, String Password, String oldepwd) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "SetUserPassword"));
		lNameValuePairs.add(new BasicNameValuePair("UserId", UserID));
		lNameValuePairs.add(new BasicNameValuePair("newpwd", Password));
		lNameValuePairs.add(new BasicNameValuePair("oldpwd", oldepwd));
	}

	@Override
	public Integer connect() {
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
				// Result may be a JSON number or a numeric string, since it is read through
				// toString. A missing or non-numeric Result throws, and the method falls through
				// to -1.
				return Integer.parseInt(new JSONObject(s.toString()).get("Result").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		// -1 covers both a non-200 status and any exception while sending, reading or parsing.
		return -1;
	}
}
