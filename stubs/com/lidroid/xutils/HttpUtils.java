/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), written for this project: the library is
 * not served by any registry. A working HTTP client with only the members the app calls: form
 * POST, GET with a query string and file download, each run on a worker thread over
 * HttpURLConnection (see HttpHandler), with the callbacks on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {

	/** Results of successful requests, kept for the methods it is enabled for (none at first). */
	public static final HttpCache sHttpCache = new HttpCache();

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return new HttpHandler<T>(method, url, params, null, false, false, callBack).start();
	}

	/** Downloads url into the file target; the result is that File (renamed if autoRename). */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, new File(target), autoResume,
				autoRename, callBack).start();
	}
}
