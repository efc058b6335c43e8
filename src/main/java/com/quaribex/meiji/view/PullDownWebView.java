/*
 * A WebView with only the constructor that layout inflation uses.
 */
package com.quaribex.meiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullDownWebView extends WebView {

	public PullDownWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
