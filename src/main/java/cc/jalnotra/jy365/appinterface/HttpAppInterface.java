/*
 * Base for the app's server calls: it holds one HTTP client, a list of form parameters and the
 * target URL, which subclasses adjust in their constructors before connect sends the request. The
 * url field is set before the constructor body runs, from the jy365.host system property or a
 * built-in default, so subclass constructors can append a query string to it. request wraps the
 * shared send-and-read steps and calls three log hooks. These hooks do nothing here, so a subclass
 * can override them.
 */
package cc.jalnotra.jy365.appinterface;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 
 * 
 * 爱学习接口的基类。 实现了和远程服务器建立Http连接，获取数据的基本功能。
 * 
 * 
 * 
 */
public abstract class HttpAppInterface {
	/**
	 * Http连接对象
	 */
	DefaultHttpClient lClient;
	/**
	 * 传送到服务器的请求参数
	 */
	List<NameValuePair> lNameValuePairs;
	/**
	 * 请求的URL连接
	 */
	String url = System.getProperty("jy365.host", "https://elearn.example") + "/ipad/default.aspx";

	/**
	 * 运行上下文环境对象
	 */
	Context context;

	/**
	 * 初始化建立Http连接
	 */
	public HttpAppInterface(Context context) {
		this.context = context;

		// Both limits are in milliseconds, so connecting and each wait for data can take up to 60
		// seconds before an exception is thrown.
		int timeoutConnection = 60000;
		int timeoutSocket = 60000;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		lClient = new DefaultHttpClient(httpParameters);
		lNameValuePairs = new ArrayList<NameValuePair>();
	}

	/**
	 * 连接数据接口。与远程服务器交互。
	 * 
	 * @return
	 */
	public abstract Object connect();

	/**
	 * 发送请求，返回服务器返回的内容；连接失败或状态码不是200时返回null
	 */
	String request(HttpUriRequest request) {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpResponse response = lClient.execute(request);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8));
				for (String sResponse; (sResponse = reader.readLine()) != null;) {
					s.append(sResponse);
				}
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the result hook gets an empty string when nothing was read
			// and a partial body if reading failed midway.
			saveResultlog(s.toString(), url);
		}
		return null;
	}

	/**
	 * 
	 * 保存接口请求的参数
	 * 
	 * @param pUrl
	 */
	public void saveConnectlog(String pUrl) {
	}

	/**
	 * 
	 * 保存该次结果的返回结果
	 * 
	 * @param result
	 * @param pUrl
	 */
	public void saveResultlog(String result, String pUrl) {
	}

	/**
	 * 保存状态码
	 * 
	 * @param statusCode
	 */
	public void saveStatusCode(int statusCode, String pUrl) {
	}
}
