/*
 * Shows a page under the server base path in a PullDownWebView with JavaScript enabled. The
 * relative path comes from the "url" argument at setup and later from the "imgother" field passed
 * to refreshData.
 */
package com.quaribex.meiji.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaribex.meiji.R;
import com.quaribex.meiji.view.PullDownWebView;

import org.json.JSONObject;

public class FoundWebViewFragment extends BaseFragment {
	private PullDownWebView webView;
	private String url;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.webview_layout, container, false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {

		// getArguments must be non-null here; FoundDetailFragment2 always sets a bundle before
		// adding this fragment.
		url = getArguments().getString("url");
		webView = (PullDownWebView) getView().findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A null or empty path skips the first load.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl("http://203.0.113.10/MeiJi/" + url);
		}
	}

	public void refreshData(JSONObject data) {
		url = data.optString("imgother");
		// webView is assigned in initView, so this must only be called after the view is set up.
		webView.loadUrl("http://203.0.113.10/MeiJi/" + url);
	}

}
