// Stand-in for xUtils 2's ResponseStream (not served by any registry): the body of a finished request.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class ResponseStream {
	private final HttpURLConnection conn;

	public ResponseStream(HttpURLConnection conn) {
		this.conn = conn;
	}

	public String readString() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyTo(out);
		return out.toString("UTF-8");
	}

	/**
	 * Saves the body to savePath, creating its folders.
	 */
	public void readFile(String savePath) throws IOException {
		File file = new File(savePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		copyTo(new FileOutputStream(file));
	}

	private void copyTo(OutputStream out) throws IOException {
		try {
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
		} finally {
			out.close();
			conn.disconnect();
		}
	}
}
