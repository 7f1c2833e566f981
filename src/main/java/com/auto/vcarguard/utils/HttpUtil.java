/*
 * Helpers for POST requests and connectivity checks. queryStringForPost builds the request with
 * getHttpPost, runs it through getHttpResponse and returns the body. On any failure it returns
 * NET_EXCEPTION, so callers compare the result with that constant instead of catching exceptions.
 */
package com.auto.vcarguard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具: 失败时返回 "netException"
 *
 */
public class HttpUtil {

	public static final String NET_EXCEPTION = "netException";
	/**
	 * Milliseconds, used for both the connect and the socket timeout: 10 seconds each.
	 */
	private static final int TIMEOUT = 10000;

	// 判断网络是否连接
	public static boolean isNetWorkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active; a null manager or a null info
		// both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static HttpPost getHttpPost(String url) {
		return new HttpPost(url);
	}

	// 系统代理设置(http.proxyHost/http.proxyPort)同样生效
	public static HttpResponse getHttpResponse(HttpPost request) throws IOException {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT).build();
		// A new client is built for every request.
		return HttpClientBuilder.create().useSystemProperties()
				.setDefaultRequestConfig(config).build().execute(request);
	}

	// 发送post请求, 返回应答文本
	public static String queryStringForPost(String url) {
		try {
			HttpResponse response = getHttpResponse(getHttpPost(url));
			// Any status other than 200, e.g. 404 or 500, falls through to NET_EXCEPTION. The body
			// is decoded as UTF-8 when the response names no charset.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NET_EXCEPTION;
	}

	// 以流方式读取post应答
	public static String queryStreamForPost(String url) {
		// Returns exactly what queryStringForPost returns.
		return queryStringForPost(url);
	}
}
