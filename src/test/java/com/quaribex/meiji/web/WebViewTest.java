/*
 * Checks that WebViewActivity, started with a "url" extra naming a blurb page on the server,
 * passes that same URL to its WebView.
 */
package com.quaribex.meiji.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quaribex.meiji.AppTestBase;
import com.quaribex.meiji.R;
import com.quaribex.meiji.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewTest extends AppTestBase {
	@Test
	public void webPageLoadsTheGivenUrl() {
		String url = server.baseUrl() + "MeiJi/page/blurb/201";
		// setup() drives the activity through create, start and resume, so the URL it loads is
		// already recorded when the shadow is read.
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
		WebView web = a.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}
