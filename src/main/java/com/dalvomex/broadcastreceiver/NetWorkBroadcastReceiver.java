/*
 * Shows a short toast through the application-wide context whenever a received broadcast finds no
 * usable network, judged by the connectivity service's active network.
 */
package com.dalvomex.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dalvomex.BaseApplication;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {
	private NetworkInfo networkInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取ConnectivityManager实例
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 检测手机是否能上网
		networkInfo = cm.getActiveNetworkInfo();
		// A null active network means no connection at all, and a present but unavailable one is
		// treated the same way, so both cases show the toast.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			Toast.makeText(BaseApplication.getContext(), "亲，没有网络哦",
					Toast.LENGTH_SHORT).show();
		}
	}
}
