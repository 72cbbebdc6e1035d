/*
 * Configures and starts an update check, storing the status reported to the listener in flag.
 */
package com.dalvomex.utils;

import android.content.Context;

import com.dalvomex.log.LogUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 友盟App版本更新情况
 */
public class UmengUpdateUtil {

	static  int flag=-1;
	/**
	 * 接口返回码情况
	 */
	public static int umengUpdate(Context context) {

		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也提示更新
		UmengUpdateAgent.setRichNotification(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				flag = updateStatus;
			}
		});
		UmengUpdateAgent.update(context);
		LogUtil.i("3", "flag="+flag);
		// Returns the current flag. It stays -1 until a listener call has stored a status, and
		// later calls may return an earlier check's status.
		return flag;
	}

}
