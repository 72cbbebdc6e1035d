/*
 * Stand-in for the payment gateway's MobileSecurePayer (the card-payment SDK), written for this
 * project: the billing stand-in. No payment can be made here, so pay() always answers unpaid:
 * it posts to the handler a Message whose what is the code passed in and whose obj is the JSON
 * string {"ret_code":"9999","ret_msg":"未支付：支付服务不可用","no_order":...,"money_order":...}
 * (the order number and amount taken from the order content, when it has them). There is no paid
 * path and no switch for one: a test that needs a paid answer posts its own Message (what 1,
 * obj a JSON string with ret_code "0000" and result_pay "SUCCESS") to the activity's handler.
 */
package com.dalvomex.pay;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

	private static final String RET_CODE_UNPAID = "9999";
	private static final String RET_MSG_UNPAID = "未支付：支付服务不可用";

	/**
	 * Hands the order to the payment service; the answer comes through handler. Returns whether
	 * the request was taken (the answer was posted).
	 */
	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
		JSONObject order = BaseHelper.string2JSON(content);
		JSONObject answer = new JSONObject();
		try {
			answer.put("ret_code", RET_CODE_UNPAID);
			answer.put("ret_msg", RET_MSG_UNPAID);
			answer.putOpt("no_order", order.optString("no_order", null));
			answer.putOpt("money_order", order.optString("money_order", null));
		} catch (JSONException e) {
			return false;
		}
		return handler.sendMessage(handler.obtainMessage(what, answer.toString()));
	}
}
