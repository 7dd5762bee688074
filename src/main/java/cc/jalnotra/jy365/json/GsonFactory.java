/*
 * Lazily builds one default-configured Gson on the first request and returns that same cached
 * instance afterwards.
 */
package cc.jalnotra.jy365.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {
	private static Gson lGson;
	
	private GsonFactory(){}
	
	public static Gson getGsonInstance(){
		if(lGson == null){
			lGson =  new GsonBuilder().create();
		}
		return lGson;
	}
}
