/*
 * Stand-in for xUtils 2's HttpHandler, written for this project: one request of HttpUtils. It posts
 * onStart to the main thread, runs the request on a worker thread over HttpURLConnection, then
 * posts onSuccess (the body as a String, or the downloaded File) or onFailure (an I/O error or an
 * HTTP status of 300 or more) to the main thread.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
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

public class HttpHandler<T> {

	private final HttpRequest.HttpMethod mMethod;
	private final String mUrl;
	private final RequestParams mParams;
	private final File mTarget; // null unless a download
	private final boolean mAutoResume;
	private final boolean mAutoRename;
	private final RequestCallBack<T> mCallBack;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
			boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
		mMethod = method;
		mUrl = url;
		mParams = params;
		mTarget = target;
		mAutoResume = autoResume;
		mAutoRename = autoRename;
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
		String key = post ? url + "\n" + form : url;
		String cached = HttpUtils.sHttpCache.get(mMethod, key);
		if (cached != null) {
			return cached;
		}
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
			String result = bytes.toString(charset(conn.getContentType()));
			HttpUtils.sHttpCache.put(mMethod, key, result);
			return result;
		} finally {
			conn.disconnect();
		}
	}

	/** GET into mTarget; with autoResume an existing file is continued if the server sends a range. */
	private File download() throws IOException, HttpException {
		long have = mAutoResume && mTarget.isFile() ? mTarget.length() : 0;
		HttpURLConnection conn = open(mUrl);
		try {
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			check(conn);
			File dir = mTarget.getAbsoluteFile().getParentFile();
			dir.mkdirs();
			boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mTarget, append)) {
				copy(in, out);
			}
			String name = fileName(conn.getHeaderField("Content-Disposition"));
			File renamed = mAutoRename && name != null ? new File(dir, name) : mTarget;
			return renamed.equals(mTarget) || mTarget.renameTo(renamed) ? renamed : mTarget;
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

	/** The file name a Content-Disposition header gives, without any directory part. */
	private static String fileName(String disposition) {
		int i = disposition == null ? -1 : disposition.indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = new File(disposition.substring(i + 9).split(";")[0].replace("\"", "").trim()).getName();
		return name.isEmpty() ? null : name;
	}
}
