/*
 * Reacts to any broadcast it receives by checking the active network, and shows a short toast
 * asking the user to reconnect when there is none. When a network is active it does nothing.
 */
package cc.jalnotra.jy365.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null) {
			Toast.makeText(context, "当前网络断开，部分功能无法正常使用，请链接网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
}
