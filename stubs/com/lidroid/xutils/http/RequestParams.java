/*
 * Stand-in for xUtils 2's RequestParams, written for this project: the form fields of a request,
 * in the order they were added. POST sends them as the body, GET as the query string.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> mBody = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		mBody.add(new String[] { name, value });
	}

	/** application/x-www-form-urlencoded, UTF-8; a null value is sent empty. */
	String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : mBody) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
					.append(pair[1] == null ? "" : URLEncoder.encode(pair[1], "UTF-8"));
		}
		return sb.toString();
	}
}
