/*
 * Asks the server whether a user is still logged in on this device by POSTing to the inherited url
 * with the method, user id and MAC in the query string; a null reply becomes an empty string.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.util.GobalConstants;

import org.apache.http.client.methods.HttpPost;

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
		String result = request(new HttpPost(url));
		return result == null ? "" : result;
	}
}
