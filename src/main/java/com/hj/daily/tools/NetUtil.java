/*
 * Reports whether the connectivity service has an active network that is available; having no
 * active network counts as not connected.
 */
package com.hj.daily.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	/** 当前是否有可用网络 */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
