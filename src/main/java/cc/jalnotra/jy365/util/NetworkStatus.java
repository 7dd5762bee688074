/*
 * Maps the device's current connection to an int code. It returns WIFI for a connected wifi
 * network and NET for a connected mobile one. It returns UNAVAILABLE when there is no connectivity
 * service, no active network, or any other type or state.
 */
package cc.jalnotra.jy365.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
	public static final int NETWORK_UNAVAILABLE = -1;
	public static final int NETWORK_TYPE_WAP = 0;
	public static final int NETWORK_TYPE_NET = 1;
	public static final int NETWORK_TYPE_WIFI = 2;

	public static int getNetWorkStatus(Context pContext) {
		int networkStatus = NETWORK_UNAVAILABLE;
		ConnectivityManager lConnectivity = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(lConnectivity!=null){
			NetworkInfo info = lConnectivity.getActiveNetworkInfo();
			if(info != null){
				// Type names are lowercased before comparison, so "WIFI" and "Wifi" both match.
				// Any type that is neither wifi nor mobile keeps the initial UNAVAILABLE.
				if(info.getTypeName().toLowerCase().equals("wifi")){
					if(info.getState() == NetworkInfo.State.CONNECTED){
						networkStatus = NETWORK_TYPE_WIFI;
					}
				}else if(info.getTypeName().toLowerCase().equals("mobile")){
					if(info.getState() == NetworkInfo.State.CONNECTED){
						if(info.getExtraInfo()!=null && info.getExtraInfo().indexOf("wap")!=-1){
							networkStatus = NETWORK_TYPE_NET;
						}else{
							networkStatus = NETWORK_TYPE_NET;
						}
					}
				}
			}else{
				networkStatus = NETWORK_UNAVAILABLE;
			}
		}else{
			networkStatus = NETWORK_UNAVAILABLE;
		}
		return networkStatus;
	}
}
