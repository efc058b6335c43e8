// Stand-in for xUtils 2's MultipartEntity (not served by any registry): text and file parts written as multipart/form-data.
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A part's value is a String or a File. RequestParams adds its own text and file parameters
 * through the String and File forms of addPart.
 */
public class MultipartEntity {
	private final String boundary = "----xutils" + System.nanoTime();
	private final List<Object[]> parts = new ArrayList<Object[]>();

	public void addPart(String name, StringBody body) {
		addPart(name, body.getText());
	}

	public void addPart(String name, String text) {
		parts.add(new Object[] { name, text });
	}

	public void addPart(String name, File file) {
		parts.add(new Object[] { name, file });
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (Object[] part : parts) {
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
			if (part[1] instanceof File) {
				File file = (File) part[1];
				head.append("; filename=\"").append(file.getName()).append("\"\r\n")
						.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(part[1]);
				out.write(head.toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
