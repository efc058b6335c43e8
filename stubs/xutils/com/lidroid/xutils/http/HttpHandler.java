// Stand-in for xUtils 2's HttpHandler (not served by any registry): a request under way; cancel() stops its callback.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;
	private boolean finished;

	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	/**
	 * Calls onCancelled() at once; neither onSuccess nor onFailure follows. Does nothing once the
	 * request has ended.
	 */
	public void cancel() {
		if (!cancelled && !finished) {
			cancelled = true;
			callBack.onCancelled();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Called on the worker thread with the outcome (error null on success); the callback runs on
	 * the main thread unless cancel() came first.
	 */
	public void finish(final ResponseInfo<T> responseInfo, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				finished = true;
				if (error != null) {
					callBack.onFailure(error, error.getMessage());
				} else {
					callBack.onSuccess(responseInfo);
				}
			}
		});
	}
}
