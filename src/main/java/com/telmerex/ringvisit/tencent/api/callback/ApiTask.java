/*
 * Runs one Tencent Weibo HTTP call on AsyncTask's worker thread with commons-httpclient.
 * Subclasses set host, port, url, method and callback, and optionally params; prepareRequest then
 * adds what the request needs and parseResponse turns the body into the result. onPostExecute runs
 * on the main thread: it marks the task done, hands the result to the callback and tells TaskQueue
 * last.
 */
package com.telmerex.ringvisit.tencent.api.callback;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * 腾讯微博接口的异步请求：在后台向 host:port 的 url 发出请求（POST 或 GET），子类准备请求体并解析应答，
 * 结果在主线程交给 callback，然后通知 TaskQueue 本任务已完成。
 */
public abstract class ApiTask extends AsyncTask<Void, Void, Object> {

	/**
	 * The same 10000 ms applies to both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT_MILLIS = 10000;

	protected String host;
	protected int port;
	protected String url;
	protected Callback callback;
	protected String method;
	protected RequestParams params;
	/** 1 = 运行中（由 TaskQueue 设置），2 = 已完成 */
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	protected abstract Object parseResponse(InputStream contentStream) throws IOException;

	protected abstract void prepareRequest(HttpMethod httpMethod) throws UnsupportedEncodingException;

	/**
	 * A failed connection or read gives null, which the callback receives as the result.
	 */
	@Override
	protected Object doInBackground(Void... voids) {
		HttpClient client = new HttpClient();
		client.getHostConfiguration().setHost(host, port, "http");
		client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT_MILLIS);
		client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_MILLIS);
		HttpMethod httpMethod;
		// Only the exact string "POST" gives a POST; any other value, including null, gives a GET.
		if ("POST".equals(method)) {
			httpMethod = new Utf8PostMethod(url);
		} else {
			httpMethod = new GetMethod(url);
			if (params != null) {
				// Only a GET puts params into the query string; for a POST they are left for
				// prepareRequest to use through the field.
				httpMethod.setQueryString(params.toString());
			}
		}
		try {
			prepareRequest(httpMethod);
			client.executeMethod(httpMethod);
			// parseResponse must read the stream before the finally block releases the connection.
			// The status code is not checked, so an error page's body is parsed too.
			return parseResponse(httpMethod.getResponseBodyAsStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpMethod.releaseConnection();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		setStatus(2);
		if (callback != null) {
			callback.onResult(result);
		}
		// TaskQueue.finish is reached even when no callback is set.
		TaskQueue.getInstance().finish(this);
	}
}
