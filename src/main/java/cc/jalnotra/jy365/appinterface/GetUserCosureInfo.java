/*
 * Fetches a user's on-demand viewing records for one course with a GET request. UserID and
 * Coursenumber travel in the query string, and Gson maps the reply's UserCourseInfoList array to
 * UserCourseInfo objects. connect returns null on a non-200 status, a totalCount of 0, or any
 * exception. Once the try block is entered, the text read so far is passed to saveResultlog.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.UserCourseInfo;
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
 * 根据UserID和Coursenumber获取点播课件点播信息
 * 
 */
public class GetUserCosureInfo extends HttpAppInterface {
	public GetUserCosureInfo(String UserID, String Coursenumber) {
		super(null);
		// Parameters are appended unencoded after the inherited url: UserID "u1" and Coursenumber
		// "c9" give url?method=getUserCourseInfo&UserID=u1&Coursenumber=c9.
		url = url + "?method=getUserCourseInfo&UserID=" + UserID + "&Coursenumber=" + Coursenumber;

		// Writes the finished url to standard output behind a fixed text prefix; it does not
		// affect the request.
		System.out.println(" http://elearn.example/ipad/default.aspx?method=getArticleInfoList&PageCount=6&Page=1&ChannelName=新闻报道&UserID=user0001&Portal=1=" + url);
	}

	@Override
	public List<UserCourseInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpGet lHttpGet = new HttpGet(url);
			HttpResponse response = lClient.execute(lHttpGet);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8));
				for (String sResponse; (sResponse = reader.readLine()) != null;) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<UserCourseInfo>>() {
					}.getType();
					List<UserCourseInfo> datalist = gson.fromJson(jsonObject.get("UserCourseInfoList").toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
