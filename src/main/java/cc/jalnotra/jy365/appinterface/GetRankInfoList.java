/*
 * Loads a points ranking list with a GET request whose parameters are built into the url, then
 * maps the reply's RankInfoList array to RankInfo objects with Gson. Nothing is added to
 * lNameValuePairs; the whole query lives in url.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.RankInfo;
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
 * 
 * 
 * 获取积分排行List
 * 
 * 
 */
public class GetRankInfoList extends HttpAppInterface {
	/**
	 * Holds the ranktype passed to the constructor; connect does not read it.
	 */
	public String ranktypes;

	/**
	 * @param ranktype
	 *            排行类型 0 总积分 1最近一周积分 2 最近一月积分
	 * @param totalCount
	 *            每页积分数量
	 * @param userId
	 *            用户ID
	 */
	public GetRankInfoList(String ranktype, int totalCount, String userId) {
		super(null);
		ranktypes = ranktype;
		// Values are concatenated as given, with Portal fixed to 1. For example, ranktype "1",
		// totalCount 20 and userId "u1" give
		// url?method=getRankInfoList&ranktype=1&totalCount=20&Portal=1&userId=u1. The suffix is
		// added once per instance, because only the constructor appends it.
		url = url + "?method=getRankInfoList&ranktype=" + ranktype + "&totalCount=" + totalCount + "&Portal=1&userId=" + userId;

	}

	@Override
	public List<RankInfo> connect() {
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
				// A totalCount of 0 or less returns null through the else branch. A missing or
				// non-numeric count throws and also ends in null.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<RankInfo>>() {
					}.getType();
					List<RankInfo> datalist = gson.fromJson(jsonObject.get("RankInfoList").toString(), type);
					return datalist;
				} else {
					return null;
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
