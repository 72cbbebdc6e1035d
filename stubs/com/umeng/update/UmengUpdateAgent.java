/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, written for this project: a plain stand-in
 * for the update server, which knows no version newer than the running one. update() reports to
 * the listener at once, on the caller's (main) thread: 3 when the device has no active network
 * (nothing could be asked), else 1 (no newer version).
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;
	private static final int STATUS_NO_NETWORK = 3;

	private static UmengUpdateListener sListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** No bearing here: there is never an update to download or to notify about. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** No bearing here: there is never an update to download or to notify about. */
	public static void setRichNotification(boolean rich) {
	}

	public static void update(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		int status = info != null && info.isConnected() ? STATUS_NO_UPDATE : STATUS_NO_NETWORK;
		if (sListener != null) {
			sListener.onUpdateReturned(status, null);
		}
	}
}
