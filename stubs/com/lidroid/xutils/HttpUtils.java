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

	/** No cache is kept (see HttpCache). */
	public static final HttpCache sHttpCache = new HttpCache();

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return new HttpHandler<T>(method, url, params, null, callBack).start();
	}

	/** Downloads url into the file target, whole each time (no resume, no renaming); the result is that File. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, new File(target), callBack).start();
	}
}
