/*
 * Stand-in for xUtils 2's HttpCache, written for this project: this client keeps no cache, so
 * every request goes to the server whatever is set here (the app only ever turns caching off).
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class HttpCache {

	public void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
	}
}
