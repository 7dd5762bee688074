/*
 * Sends the time node a user reached in a course as a form POST and hands back the server's reply
 * text. The constructor stores the method name and lower-case userid, coursenumber and timenode
 * parameters in the inherited pairs; connect() encodes them as UTF-8 form data and posts them to
 * the inherited url. The result is the whole body on HTTP 200, and an empty string on other
 * statuses or exceptions.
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

/**
 * 上传用户在线学习课程的时间节点
 */
public class UploadTimeNode extends HttpAppInterface{

	public UploadTimeNode(String UserID, String CourseNumber,String TimeNode){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "UploadTimeNode"));
		lNameValuePairs.add(new BasicNameValuePair("userid", UserID));
		lNameValuePairs.add(new BasicNameValuePair("coursenumber", CourseNumber));
		lNameValuePairs.add(new BasicNameValuePair("timenode", TimeNode));
	}
	@Override
	public String connect(){
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		String ss = "";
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
				 // Lines are joined without separators, so a multi-line reply comes back as one
				 // line.
				 ss = s.toString();
				return ss;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on success and failure alike, logging an empty string when nothing was read.
			saveResultlog(s.toString(), url);
		}
		return ss;
	}
}
