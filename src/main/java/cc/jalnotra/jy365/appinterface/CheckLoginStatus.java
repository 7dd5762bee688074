package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.util.GobalConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

/**
 * 检查用户是否仍在本设备上登录
 */
public class CheckLoginStatus extends HttpAppInterface{

	public CheckLoginStatus(String UserID, String mac){
		super(null);
		url = url+"?method="+GobalConstants.Method.CheckLoginStatus+"&userid="+UserID+"&Mac="+mac;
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
