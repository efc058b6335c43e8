// Stand-in for xUtils 2's StringBody (not served by any registry): a text part of a MultipartEntity, sent as UTF-8.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;

public class StringBody {
	private final String text;

	public StringBody(String text) throws UnsupportedEncodingException {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
