/*
 * Shows the product's web detail page by loading a relative path after the app's server base
 * address, first from the "url" argument in initView and later from "blurbother" in refreshData;
 * an empty path loads nothing.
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

public class ProductWebViewFragment extends BaseFragment {
    private PullDownWebView webView;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_layout, container, false);
    }

    @Override
    protected void initView() {
        // Assumes arguments were set; ProductDetailFragment2 always attaches a bundle before
        // adding this fragment.
        url = getArguments().getString("url");
        webView = (PullDownWebView) getView().findViewById(R.id.webView);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl("http://203.0.113.10/MeiJi/" + url);
        }
    }

    public void refreshData(JSONObject data) {
        // Like initView, an empty path loads nothing; this needs initView to have set webView.
        url = data.optString("blurbother");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl("http://203.0.113.10/MeiJi/" + url);
        }
    }
}
