/*
 * Helpers for payment requests. Both toJSONString and sortParam read an order's fields through
 * params, so the field names become the parameter keys, sorted by name. string2JSON turns a reply
 * string into a JSONObject without throwing, and showDialog shows a plain alert.
 */
package com.dalvomex.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付工具类：订单转JSON、参数排序拼接、解析支付结果、提示框
 */
public class BaseHelper {

	/**
	 * 订单的非空字段转为JSON串（按字段名排序）
	 */
	public static String toJSONString(Object obj) {
		// The TreeMap keeps its sorted order in the JSON output, and empty fields are left out.
		return new JSONObject(params(obj)).toString();
	}

	/**
	 * 订单的非空字段按字段名排序，拼成 k1=v1&k2=v2，用于签名
	 */
	public static String sortParam(PayOrder order) {
		StringBuilder sb = new StringBuilder();
		// Values are joined as they are, with no URL encoding; money_order "0.01" and no_order
		// "A1" give "money_order=0.01&no_order=A1".
		for (Map.Entry<String, String> entry : params(order).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * 字符串转JSONObject，不是JSON时返回空的JSONObject
	 */
	public static JSONObject string2JSON(String str) {
		// Null, empty or invalid input gives an empty JSONObject, so callers do not need to handle
		// a JSONException.
		if (!TextUtils.isEmpty(str)) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	/**
	 * 显示提示框
	 */
	public static void showDialog(Context context, String title, String message, int icon) {
		// The "确定" button has no listener; tapping it only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setIcon(icon)
				.setPositiveButton("确定", null)
				.show();
	}

	/**
	 * 对象的非空字符串字段，按字段名排序
	 */
	private static TreeMap<String, String> params(Object obj) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		// getDeclaredFields reads only the fields of the runtime class itself, not those of its
		// superclasses.
		for (Field field : obj.getClass().getDeclaredFields()) {
			// Static fields and fields that are not Strings are skipped.
			if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
				continue;
			}
			// The fields are private, so access has to be opened before reading them.
			field.setAccessible(true);
			try {
				String value = (String) field.get(obj);
				// Null and empty values are dropped. The TreeMap sorts keys by String order, so
				// "money_order" comes before "no_order".
				if (!TextUtils.isEmpty(value)) {
					params.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
