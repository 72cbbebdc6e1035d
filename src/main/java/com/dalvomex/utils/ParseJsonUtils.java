/*
 * Re-decodes strings as UTF-8 and builds xUtils body parameters from parallel key and value
 * arrays.
 */
package com.dalvomex.utils;

import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

/**
 * utf-8转换的工具类
 * 
 * 
 */
public class ParseJsonUtils {

	/**
	 * 将字符串按utf-8重新编码
	 */
	public static String parseJson(String result) {
		// Encodes with the platform default charset, so the result equals the input where that
		// default is UTF-8.
		byte[] jsonByte = result.getBytes();
		String jsonString = null;
		try {
			jsonString = new String(jsonByte, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	public static RequestParams getParms(String[] key, String[] value) {

		RequestParams parms = new RequestParams();

		// Pairs entries by index; value needs at least key.length entries.
		for (int i = 0; i < key.length; i++) {
			parms.addBodyParameter(key[i], value[i]);
		}

		return parms;
	}

}
