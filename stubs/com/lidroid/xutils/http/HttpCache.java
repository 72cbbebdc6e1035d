/*
 * Stand-in for xUtils 2's HttpCache, written for this project: the string results of successful
 * requests, by method, URL and body, served again while caching is enabled for that method.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpCache {

	private final Set<HttpRequest.HttpMethod> mEnabled = ConcurrentHashMap.newKeySet();
	private final Map<String, String> mResults = new ConcurrentHashMap<String, String>();

	public void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
		if (enabled) {
			mEnabled.add(method);
		} else {
			mEnabled.remove(method);
		}
	}

	String get(HttpRequest.HttpMethod method, String key) {
		return mEnabled.contains(method) ? mResults.get(method + " " + key) : null;
	}

	void put(HttpRequest.HttpMethod method, String key, String result) {
		if (mEnabled.contains(method)) {
			mResults.put(method + " " + key, result);
		}
	}
}
