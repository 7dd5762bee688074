/*
 * Registers an account by POSTing the method name, mobile number, password and SMS code as a UTF-8
 * form to the inherited url, and returns the server's trimmed reply code.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.util.GobalConstants;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 注册账号：返回 1 注册成功，2 手机号已注册，0 注册失败，3 验证码错误
 */
public class GetCreateAccount extends HttpAppInterface {

	public GetCreateAccount(String MobileNo, String PWD, String SmgCode) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getCreateAccount));
		lNameValuePairs.add(new BasicNameValuePair("MobileNo", MobileNo));
		lNameValuePairs.add(new BasicNameValuePair("PWD", PWD));
		lNameValuePairs.add(new BasicNameValuePair("SmgCode", SmgCode));
	}

	@Override
	public String connect() {
		HttpPost lHttpPost = new HttpPost(url);
		try {
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An encoding failure returns "0", the same code as a failed registration, so callers
			// cannot tell the two apart.
			return "0";
		}
		String result = request(lHttpPost);
		// A null reply is also reported as "0"; trimming removes whitespace around the code, so
		// "1\r\n" becomes "1".
		return result == null ? "0" : result.trim();
	}
}
