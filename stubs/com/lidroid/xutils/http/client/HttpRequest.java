/*
 * Stand-in for xUtils 2's HttpRequest, written for this project: only its HttpMethod, with the
 * methods the app sends.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
