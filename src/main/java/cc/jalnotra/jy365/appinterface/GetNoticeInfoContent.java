package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.NoticeInfo;
import cc.jalnotra.jy365.json.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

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
				byte[] b = new byte[1024];
				int temp = 0;
				while ((temp = instream.read(b)) != -1) {
					s = s.append(new String(b, 0, temp));
				}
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
