/*
 * Asks the server for the parent channel of a channel given by name and returns it as a
 * ChannelInfo. The constructor queues the method and channel name as form pairs. connect posts
 * them in UTF-8, joins the reply lines, and reads three fields of the top-level JSON object. It
 * returns null on a non-200 status or any failure.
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

/**
 * 通过频道名字获取上一级频道信息
 * 
 * 
 */
public class GetParentChannelName extends HttpAppInterface {
	/**
	 * 
	 * @param ChannelName
	 *            频道名字
	 */
	public GetParentChannelName(String ChannelName) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getParentChannelName"));
		lNameValuePairs.add(new BasicNameValuePair("ChannelName", ChannelName));
	}

	@Override
	public ChannelInfo connect() {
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
				JSONObject myjObject = new JSONObject(s.toString());
				// getInt and getString throw when a key is missing or cannot be converted. An
				// incomplete reply therefore ends in the catch, and the method returns null rather
				// than a partly filled ChannelInfo.
				return new ChannelInfo(myjObject.getInt("Channel_id"),myjObject.getString("Channel_name"),myjObject.getInt("Parent_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs on success too, so saveResultlog sees the full reply before
			// the ChannelInfo reaches the caller.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
