/*
 * Sends HTTP requests through one shared xUtils HttpUtils, rewriting each address with toServer
 * first. The singleton is created when the class loads, and its constructor fills the static
 * httpUtils used by get, post and download.
 */
package com.dalvomex.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 访问网络的工具类，基于Xutils
 * 
 */
public class NetUtils {

	private static HttpUtils httpUtils;

	private static NetUtils netUtils = new NetUtils();

	private NetUtils() {
		httpUtils = new HttpUtils();
	}

	public static synchronized NetUtils getInstance() {
		if (netUtils == null) {
			netUtils = new NetUtils();
		}
		return netUtils;
	}

	/**
	 * GET方式获得数据
	 * 
	 */
	public HttpHandler get(String url, RequestParams parms,
			RequestCallBack callBack) {
		// 传true打开缓存
		HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);

		return httpUtils.send(HttpRequest.HttpMethod.GET, toServer(url), parms, callBack);
	}

	/**
	 * POST方式获得数据
	 * 
	 */
	public void post(String url, RequestParams parms,
			RequestCallBack callBack) {

		// The request handle is discarded, so callers of post cannot cancel it.
		httpUtils.send(HttpRequest.HttpMethod.POST, toServer(url), parms, callBack);

	}

	/**
	 * 下载资料
	 * 
	 */
	public HttpHandler download(String url, String target,
			RequestCallBack callBack) {

		// The true flags request resume and automatic renaming of the target file.
		return httpUtils.download(toServer(url), target, true, true, callBack);

	}

	/**
	 * 系统属性dalvomex.server（如 http://127.0.0.1:3000）替换地址的协议、主机和端口；未设置时地址不变
	 */
	public static String toServer(String url) {
		String server = System.getProperty("dalvomex.server");
		// An empty or missing property, or a null url, leaves the address unchanged.
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
	}

}
