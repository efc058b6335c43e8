/*
 * Shows a web page for the current item in a PullDownWebView. It loads the relative path from the
 * "url" argument on creation, and the movableother field of later JSON updates, each prefixed with
 * the server base path.
 */
package com.quaribex.meiji.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaribex.meiji.R;
import com.quaribex.meiji.view.PullDownWebView;

import org.json.JSONObject;

public class ExperienceWebViewFragment extends BaseFragment {
	private PullDownWebView webView;
	private String url;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.webview_layout, container, false);
	}

	@Override
	protected void initView() {
		url = getArguments().getString("url");
		webView = (PullDownWebView) getView().findViewById(R.id.webView);
		// An empty or missing path loads nothing here, while refreshData loads the base path even
		// for an empty field.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl("http://203.0.113.10/MeiJi/" + url);
		}
	}


	public void refreshData(JSONObject data) {
		url = data.optString("movableother");
		webView.loadUrl("http://203.0.113.10/MeiJi/" +  url);
	}
}
