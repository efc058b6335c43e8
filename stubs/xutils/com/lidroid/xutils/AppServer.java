// Part of the xUtils 2 stand-in (not served by any registry): the one place that points every request at the app's server.
package com.lidroid.xutils;

/**
 * The code holds fixed addresses; HttpUtils and BitmapUtils send every http(s) URL to the base
 * named by the system property app.server instead, keeping the path and query. Other URLs
 * (files, null) are left as they are.
 */
final class AppServer {

	static String rewrite(String url) {
		if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
			return url;
		}
		int slash = url.indexOf('/', url.indexOf("://") + 3);
		String path = slash < 0 ? "/" : url.substring(slash);
		String base = System.getProperty("app.server", "http://127.0.0.1:18080/");
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + path;
	}
}
