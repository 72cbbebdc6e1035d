/*
 * Stand-in for xUtils 2's HttpHandler, written for this project: one request of HttpUtils. It posts
 * onStart to the main thread, runs the request on a worker thread over HttpURLConnection, then
 * posts onSuccess (the body as a String, or the downloaded File) or onFailure (an I/O error or an
 * HTTP status of 300 or more) to the main thread.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one request on its own daemon thread over HttpURLConnection, then posts onStart, and later
 * onSuccess or onFailure, to the main thread. Unlike xUtils 2, whose HttpHandler can be cancelled
 * and reports progress through onLoading, this stub has no cancel and never calls onLoading. A
 * download here always rewrites the whole file rather than resuming.
 */
public class HttpHandler<T> {

	private final HttpRequest.HttpMethod mMethod;
	private final String mUrl;
	private final RequestParams mParams;
	private final File mTarget; // null unless a download
	private final RequestCallBack<T> mCallBack;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
			RequestCallBack<T> callBack) {
		mMethod = method;
		mUrl = url;
		mParams = params;
		mTarget = target;
		mCallBack = callBack;
	}

	public HttpHandler<T> start() {
		mMain.post(() -> mCallBack.onStart());
		Thread worker = new Thread(this::work, "HttpUtils");
		worker.setDaemon(true);
		worker.start();
		return this;
	}

	@SuppressWarnings("unchecked")
	private void work() {
		try {
			final ResponseInfo<T> info = new ResponseInfo<T>((T) (mTarget == null ? request() : download()));
			mMain.post(() -> mCallBack.onSuccess(info));
		} catch (IOException e) {
			fail(new HttpException(e));
		} catch (HttpException e) {
			fail(e);
		}
	}

	private void fail(final HttpException error) {
		mMain.post(() -> mCallBack.onFailure(error, error.getMessage()));
	}

	private String request() throws IOException, HttpException {
		String form = mParams == null ? "" : mParams.encode();
		boolean post = mMethod == HttpRequest.HttpMethod.POST;
		String url = post || form.isEmpty() ? mUrl : mUrl + (mUrl.indexOf('?') < 0 ? '?' : '&') + form;
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod(mMethod.name());
			if (post) {
				byte[] body = form.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(body.length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			check(conn);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				copy(in, bytes);
			}
			return bytes.toString(charset(conn.getContentType()));
		} finally {
			conn.disconnect();
		}
	}

	/** GET into mTarget. */
	private File download() throws IOException, HttpException {
		HttpURLConnection conn = open(mUrl);
		try {
			check(conn);
			mTarget.getAbsoluteFile().getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mTarget)) {
				copy(in, out);
			}
			return mTarget;
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setInstanceFollowRedirects(false);
		return conn;
	}

	private static void check(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code + " " + conn.getResponseMessage());
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}

	private static String charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : contentType.substring(i + 8).split(";")[0].replace("\"", "").trim();
	}
}
