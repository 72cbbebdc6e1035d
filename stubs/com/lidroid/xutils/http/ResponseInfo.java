/*
 * Stand-in for xUtils 2's ResponseInfo, written for this project: what a successful request
 * hands its callback (the body as a String, or the downloaded File).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
