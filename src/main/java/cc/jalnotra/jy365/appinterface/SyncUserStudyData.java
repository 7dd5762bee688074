/*
 * Posts a user's study-time data as a UTF-8 form request and turns the server's JSON reply into a
 * list of UserstudyInfo records. The constructor fills the inherited name-value pairs, and
 * connect() must then be called to send them to the inherited url through the inherited client. A
 * list comes back only when the reply is HTTP 200 with a positive totalCount; every other outcome
 * yields null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.UserstudyInfo;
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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 上传用户在线学习当中的科目学习时长
 */
public class SyncUserStudyData extends HttpAppInterface{

	public SyncUserStudyData(String UserID, String Data){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "SyncUserStudyData"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("Data", Data));
	}
	@Override
	public List<UserstudyInfo> connect(){
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				String sResponse;
				// Lines are appended with no separator, so the JSON must not rely on line breaks
				// between tokens.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append( sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// A reply with "totalCount": 3 parses to 3 and the list is decoded from
				// UserStudyInfoList; 0 falls through to null, while a missing key or non-numeric
				// value throws into the catch, which also returns null.
				if (Integer.parseInt(jsonObject.get("totalCount").toString ())>0){
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<UserstudyInfo>>(){}.getType();
					List<UserstudyInfo> datalist = gson.fromJson(jsonObject.get("UserStudyInfoList").toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			// Runs on every path, so the log gets whatever body was read, or an empty string when
			// no 200 body was read.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
