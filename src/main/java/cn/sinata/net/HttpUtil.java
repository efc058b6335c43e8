/*
 * Wraps xUtils HttpUtils for POST requests whose reply is a JSON envelope. When "appcode" is 0 and
 * "appdata" is an object, the CallBack gets run(false, that object); every other outcome gets
 * run(true, null) plus a toast through the BaseActivity. The latest string and file handlers are
 * kept in fields so cancel and cancelFileRequest can stop them.
 */
package cn.sinata.net;

import android.text.TextUtils;

import cn.sinata.CallBack;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quaribex.meiji.activity.BaseActivity;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	private final String DATA_ERROR = "获取数据出错！";
	private final String ERROR = "请检查网络";
	private final String RESULT_CODE = "appcode";
	private final String RESULT_DATA = "appdata";
	HttpUtils httpUtils;
	private HttpHandler<String> stringHandler;
	private HttpHandler<File> fileHandler;
	/**
	 * May be null; showToast and dissmissDialog then do nothing, and requests still reach the
	 * CallBack.
	 */
	BaseActivity context;

	public HttpUtil(BaseActivity context) {
		httpUtils = new HttpUtils();
		this.context = context;
	}

	private void showToast(String message) {
		if (context != null) {
			context.showToast(message);
		}
	}

	private void dissmissDialog() {
		if (context != null) {
			context.dismissDialog();
		}
	}

	public void getString(String url, RequestParams requestParams,
			final CallBack callBack) {
		// Timeout and retry count are set on the shared HttpUtils instance, so they stay in effect
		// for later requests made through it.
		httpUtils.configTimeout(10000);
		httpUtils.configRequestRetryCount(0);
		// Each call replaces stringHandler, so cancel() only reaches the latest string request.
		stringHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dissmissDialog();
						showToast(ERROR);
						callBack.run(true, null);
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						dissmissDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Runs before the null check, so the dialog closes on every success path.
						dissmissDialog();
						if (responseInfo == null) {
							showToast(DATA_ERROR);
							callBack.run(true, null);
						} else {
							try {
								System.err
										.println("---result---->" + responseInfo.result);
								JSONObject json = new JSONObject(responseInfo.result);
								// optInt yields 0 when "appcode" is absent or not numeric. A reply
								// without it is therefore treated as success, and only the appdata
								// check decides the outcome.
								int result_code = json.optInt(RESULT_CODE);
								if (result_code == 0) {
									JSONObject data = json
											.optJSONObject(RESULT_DATA);
									if (data == null) {
										showToast(DATA_ERROR);
										callBack.run(true, null);
									} else {
										callBack.run(false, data);
									}
								} else {
									// optString gives an empty string for a missing "message",
									// which falls back to the generic DATA_ERROR text.
									String msg = json.optString("message");
									if (TextUtils.isEmpty(msg)) {
										showToast(DATA_ERROR);
									} else {
										showToast(msg);
									}
									callBack.run(true, null);
								}
							} catch (JSONException e) {
								showToast(DATA_ERROR);
								callBack.run(true, null);
							}
						}
					}
				});
	}

	/**
	 * Same flow as the first overload, but when silence is true no toasts are shown. The dialog is
	 * still dismissed, and the CallBack still gets run(true, null) on each error path.
	 */
	public void getString(String url, RequestParams requestParams,
			final CallBack callBack, final boolean silence) {
		httpUtils.configTimeout(10000);
		httpUtils.configRequestRetryCount(0);
		stringHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dissmissDialog();
						if (!silence) {
							showToast(ERROR);
						}
						callBack.run(true, null);
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						dissmissDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissmissDialog();
						if (responseInfo == null) {
							if (!silence) {
								showToast(DATA_ERROR);
							}
							callBack.run(true, null);
						} else {
							try {
								System.err
										.println("---result---->" + responseInfo.result);
								JSONObject json = new JSONObject(responseInfo.result);
								int result_code = json.optInt(RESULT_CODE);
								if (result_code == 0) {
									JSONObject data = json
											.optJSONObject(RESULT_DATA);
									if (data == null) {
										if (!silence) {
											showToast(DATA_ERROR);
										}
										callBack.run(true, null);
									} else {
										callBack.run(false, data);
									}
								} else {
									String msg = json.optString("message");
									if (TextUtils.isEmpty(msg)) {
										if (!silence) {
											showToast(DATA_ERROR);
										}
									} else {
										if (!silence) {
											showToast(msg);
										}
									}
									callBack.run(true, null);
								}
							} catch (JSONException e) {
								if (!silence) {
									showToast(DATA_ERROR);
								}
								callBack.run(true, null);
							}
						}
					}
				});
	}

	/**
	 * Same flow with a caller-chosen timeout. Unlike the other overloads, a network failure shows
	 * DATA_ERROR, and a cancel leaves the dialog open.
	 */
	public void getString(String url, int timeOut,
			RequestParams requestParams, final CallBack callBack) {
		httpUtils.configTimeout(timeOut);
		httpUtils.configRequestRetryCount(0);
		stringHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dissmissDialog();
						showToast(DATA_ERROR);
						callBack.run(true, null);
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						dissmissDialog();
						if (res == null) {
							showToast(DATA_ERROR);
							callBack.run(true, null);
						} else {
							try {
								JSONObject json = new JSONObject(res.result);
								int result_code = json.optInt(RESULT_CODE);
								if (result_code == 0) {
									JSONObject data = json
											.optJSONObject(RESULT_DATA);
									if (data == null) {
										showToast(DATA_ERROR);
										callBack.run(true, null);
									} else {
										callBack.run(false, data);
									}
								} else {
									String msg = json.optString("message");
									if (TextUtils.isEmpty(msg)) {
										showToast(DATA_ERROR);
									} else {
										showToast(msg);
									}
									callBack.run(true, null);
								}
							} catch (JSONException e) {
								showToast(DATA_ERROR);
								callBack.run(true, null);
							}
						}
					}
				});
	}

	public void download(String url, String target,
			RequestParams requestParams, boolean autoResume,
			final CallBack callback) {
		// Errors here carry a String (the fixed message or xUtils's msg) instead of null, and
		// success passes the downloaded File. Neither path touches the dialog or toasts.
		fileHandler = httpUtils.download(url, target, requestParams,
				autoResume, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (responseInfo == null) {
							callback.run(true, "下载出错！");
						} else {
							File file = responseInfo.result;
							callback.run(false, file);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.run(true, msg);
					}
				});
	}

	/**
	 * Passes the caller's RequestCallBack straight through, so no envelope parsing, toasts or
	 * dialog handling happen.
	 */
	public void download(String url, String target,
			RequestParams requestParams, boolean autoResume,
			RequestCallBack<File> callback) {
		fileHandler = httpUtils.download(url, target, requestParams,
				autoResume, callback);
	}

	public void download(String url, String target,
			RequestParams requestParams, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callback) {
		// Same as above, with autoRename also forwarded to xUtils.
		fileHandler = httpUtils.download(url, target, requestParams,
				autoResume, autoRename, callback);
	}

	/**
	 * Runs a DownLoadTask on the list. Its callback ignores the saved paths, so callers learn
	 * nothing about completion here.
	 */
	public void downLoadFiles(List<String> data) {
		new DownLoadTask(new CallBack() {
			@Override
			public void run(boolean isError, Object paths) {
			}
		}).execute(data);
	}

	public void cancel() {
		if (stringHandler != null) {
			stringHandler.cancel();
		}
	}

	/**
	 * Like cancel, this reaches only the handler from the most recent download call.
	 */
	public void cancelFileRequest() {
		if (fileHandler != null) {
			fileHandler.cancel();
		}
	}
}
