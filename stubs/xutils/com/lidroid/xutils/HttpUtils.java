// Stand-in for xUtils 2's HttpUtils (not served by any registry): real HTTP with HttpURLConnection, sent to the app.server base.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * send and download run on a small pool of background threads and call back on the main thread.
 * A status of 400 or more, or an IO failure, is an HttpException.
 */
public class HttpUtils {
	private static final Executor EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	private int timeout = 15000;
	private int retryCount = 3;

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public HttpUtils configRequestRetryCount(int count) {
		this.retryCount = count;
		return this;
	}

	/**
	 * The result is the body as a String.
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<T> callBack) {
		return execute(method, url, params, null, callBack);
	}

	public HttpHandler<File> download(String url, String target, RequestParams params,
			boolean autoResume, RequestCallBack<File> callBack) {
		return download(url, target, params, autoResume, false, callBack);
	}

	/**
	 * Always fetches the whole file into target; autoResume and autoRename are not used.
	 */
	public HttpHandler<File> download(String url, String target, RequestParams params,
			boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		return execute(HttpRequest.HttpMethod.GET, url, params, target, callBack);
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	/**
	 * A failed connection is tried again up to the retry count; a timeout is not, as the server
	 * may have done the work.
	 */
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		for (int attempt = 0;; attempt++) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(AppServer.rewrite(url)).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setRequestMethod(method.name());
				if (method == HttpRequest.HttpMethod.POST) {
					conn.setDoOutput(true);
					(params != null ? params : new RequestParams()).writeTo(conn);
				}
				int status = conn.getResponseCode();
				if (status >= 400) {
					String message = conn.getResponseMessage();
					conn.disconnect();
					throw new HttpException(status, message);
				}
				return new ResponseStream(conn);
			} catch (IOException e) {
				if (attempt >= retryCount || e instanceof InterruptedIOException) {
					throw new HttpException(e);
				}
			}
		}
	}

	/**
	 * target null: the result is the body as a String; otherwise the body is saved there and the
	 * result is that File.
	 */
	private <T> HttpHandler<T> execute(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final String target, RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>(callBack);
		EXECUTOR.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (handler.isCancelled()) {
					return;
				}
				try {
					ResponseStream response = sendSync(method, url, params);
					Object result;
					if (target == null) {
						result = response.readString();
					} else {
						response.readFile(target);
						result = new File(target);
					}
					handler.finish(new ResponseInfo<T>((T) result), null);
				} catch (HttpException e) {
					handler.finish(null, e);
				} catch (IOException e) {
					handler.finish(null, new HttpException(e));
				}
			}
		});
		return handler;
	}
}
