/*
 * Loads a full address into a PullDownWebView, from the "url" argument in initView and later from
 * the data's "imgother" in refreshData. Unlike ProductWebViewFragment, it adds no base prefix.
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

public class WebViewFragment extends BaseFragment {
    private PullDownWebView webView;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_layout,container,false);
    }

    @Override
    protected void initView() {
        // Assumes arguments were set; without them getArguments() returns null and this throws.
        url = getArguments().getString("url");
        webView = (PullDownWebView) getView().findViewById(R.id.webView);
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    public void refreshData(JSONObject data) {
        // Needs initView to have run first, because webView is assigned there.
        url = data.optString("imgother");
        webView.loadUrl(url);
    }
}
