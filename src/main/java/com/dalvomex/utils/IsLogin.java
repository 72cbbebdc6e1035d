/*
 * Reports the login flag saved in the app's private userInfo preferences.
 */
package com.dalvomex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvomex.BaseApplication;

/**
 * Returns false when IS_LOGIN was never written.
 */
public class IsLogin {
	/**
	 * 判断是否登陆
	 * @return 是否已登录
	 */
	public static boolean isLogin() {
		// 用SharedPreferences存储Session
		SharedPreferences sharedPreferences = BaseApplication.getContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		//判断是否登录成功
		return sharedPreferences.getBoolean("IS_LOGIN", false);
	}
}
