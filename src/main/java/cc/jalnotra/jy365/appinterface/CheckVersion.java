/*
 * Fetches the latest version with a GET to the update URL and returns the trimmed body, or an
 * empty string when the request yields null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.util.GobalConstants;

import org.apache.http.client.methods.HttpGet;

/**
 * 获取最新版本，返回“版本号;安装包地址”，获取失败时为空字符串
 */
public class CheckVersion extends HttpAppInterface {

	public CheckVersion() {
		super(null);
		url = GobalConstants.URL.UPDATEURL;
	}

	@Override
	public String connect() {
		String result = request(new HttpGet(url));
		return result == null ? "" : result.trim();
	}
}
