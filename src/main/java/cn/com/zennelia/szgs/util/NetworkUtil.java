/*
 * Wraps the system ConnectivityManager, which the constructor fetches once. isHasNetWork returns
 * true only when an active network exists and reports itself available.
 */
package cn.com.zennelia.szgs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	private ConnectivityManager cwjManager;

	public NetworkUtil(Context context) {
		cwjManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
	}

	public boolean isHasNetWork() {
		return getActiveNetworkInfo() == null ? false
				: getActiveNetworkInfo().isAvailable();
	}

	public NetworkInfo getActiveNetworkInfo() {
		return cwjManager.getActiveNetworkInfo();
	}
}
