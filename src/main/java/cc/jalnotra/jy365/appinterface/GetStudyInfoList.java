/*
 * Fetches one page of daily study articles for a named channel and type and returns them as
 * StudyInfo records. Every parameter goes into the query string of a GET request. connect parses
 * the reply's articleInfoList array only when totalCount is above zero. Unlike the other calls, it
 * invokes none of the base class's log hooks.
 */
package cc.jalnotra.jy365.appinterface;

import android.net.Uri;

import cc.jalnotra.jy365.data.StudyInfo;
import cc.jalnotra.jy365.json.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 获取学习天天报列表
 * 
 * 
 */
public class GetStudyInfoList extends HttpAppInterface {

	/**
	 * 
	 * @param channelname
	 *            栏目名字
	 * @param PageCount
	 *            该页的文章信息条数
	 * @param Page
	 *            表示请求的页面索引
	 */
	public GetStudyInfoList(String channelname, int PageCount, int Page, String TypeId) {
		super(null);
		// Uri.encode escapes the free-text channel name and type ID so that spaces or non-ASCII
		// characters survive in the query string; the two integers need no escaping.
		url = url + "?method=getArticleInfoDayList&channelname=" + Uri.encode(channelname) + "&PageCount=" + String.valueOf(PageCount) + "&Page=" + String.valueOf(Page) + "&typeid=" + Uri.encode(TypeId);

	}

	@Override
	public List<StudyInfo> connect() {
		List<StudyInfo> datalist = null;
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = lClient.execute(httpGet);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8));
				StringBuilder s = new StringBuilder();
				for (String str; (str = reader.readLine()) != null;) {
					s.append(str);
				}

				JSONObject jsonObject = new JSONObject(s.toString());

				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<StudyInfo>>() {
					}.getType();
					datalist = gson.fromJson(jsonObject.get("articleInfoList").toString(), type);
				}

				// A null here means the server reported no articles; a non-200 status or any
				// exception also ends in null below.
				return datalist;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datalist;
	}

}
