/*
 * Shows a web page by placing a WebViewFragment in R.id.webcontent and handing it the Intent's
 * "url" extra in its arguments.
 */
package com.quaribex.meiji.activity;

import android.os.Bundle;

import com.quaribex.meiji.R;
import com.quaribex.meiji.fragment.WebViewFragment;

/**
 * 网页，加载extra "url"（完整地址）
 */
public class WebViewActivity extends TitleBarActivity {

	@Override
	protected int addContentView() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initView() {
		WebViewFragment fragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", getIntent().getStringExtra("url"));
		fragment.setArguments(bundle);
		// replace puts the new fragment in place of anything already in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.webcontent, fragment).commit();
	}
}
