/*
 * Reports a user's login state and Mac value to the server and returns the raw reply text. The
 * constructor appends all parameters to the inherited url's query string as given, so connect()
 * posts with no request body. The result is the body on HTTP 200 and an empty string on any other
 * status or on an exception.
 */
package cc.jalnotra.jy365.appinterface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

/**
 * 更新用户在线学习的登陆状态
 */
public class UpdateLoginStatus extends HttpAppInterface{

	public UpdateLoginStatus(String UserID, String islogin,String mac){
		super(null);
		url = url+"?method=UpdateLoginStatus&userid="+UserID+"&islogin="+islogin+"&Mac="+mac;
	}
	@Override
	public String connect(){
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		String Result = "";
		try {
			HttpPost lHttpPost = new HttpPost(url);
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
				 Result = s.toString();
				 // Echoes the reply to standard output before returning it; the finally block
				 // still logs it afterwards.
				 System.out.println("result:"+Result);
				return Result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			saveResultlog(s.toString(), url);
		}
		return Result;
	}
}
