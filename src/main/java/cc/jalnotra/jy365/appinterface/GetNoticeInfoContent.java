/*
 * Fetches one notice by id with a GET request. The constructor appends the method name and
 * Noticeid to the inherited url as a query string. Connect reads the whole body of a 200 reply and
 * maps it directly to a NoticeInfo with the Gson from GsonFactory. A non-200 status or an
 * exception returns null, and the body is logged in every case.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.NoticeInfo;
import cc.jalnotra.jy365.json.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HTTP;

public class GetNoticeInfoContent extends HttpAppInterface {

	public GetNoticeInfoContent(int Noticeid) {
		super(null);
		url += "?method=getNoticeInfoContent&Noticeid=" + Noticeid;
	}

	@Override
	public NoticeInfo connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		// 请求httpRequest
		try {
			HttpGet lHttpGet = new HttpGet(url);
			// 取得HttpResponse
			HttpResponse httpResponse = lClient.execute(lHttpGet);
			// 若状态码为200
			int code = httpResponse.getStatusLine().getStatusCode();
			saveStatusCode(code, url);
			if (HttpStatus.SC_OK == httpResponse.getStatusLine()
					.getStatusCode()) {
				// 取出json字符串
				InputStream instream = httpResponse.getEntity().getContent();
				InputStreamReader reader = new InputStreamReader(instream, HTTP.UTF_8);
				// The body is read in chunks of 1024 characters, and only temp characters are
				// appended each time. A short last read therefore adds no stale characters, and
				// line breaks are kept.
				char[] b = new char[1024];
				int temp = 0;
				while ((temp = reader.read(b)) != -1) {
					s = s.append(b, 0, temp);
				}
				// There is no totalCount check here; the whole body is taken as one NoticeInfo.
				Gson gson = GsonFactory.getGsonInstance();
				Type type = new TypeToken<NoticeInfo>() {
				}.getType();
				NoticeInfo data = gson.fromJson(s.toString(), type);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
