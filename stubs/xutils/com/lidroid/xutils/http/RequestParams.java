// Stand-in for xUtils 2's RequestParams (not served by any registry): the body of a request.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Text parameters go url-encoded (UTF-8). Once a file is added or an entity is set, the body is
 * that multipart entity, holding the text parameters too.
 */
public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private MultipartEntity bodyEntity;

	public void addBodyParameter(String name, String value) {
		if (bodyEntity != null) {
			bodyEntity.addPart(name, value);
		} else {
			bodyParams.add(new String[] { name, value });
		}
	}

	public void addBodyParameter(String name, File file) {
		if (bodyEntity == null) {
			bodyEntity = new MultipartEntity();
			for (String[] param : bodyParams) {
				bodyEntity.addPart(param[0], param[1]);
			}
			bodyParams.clear();
		}
		bodyEntity.addPart(name, file);
	}

	public void setBodyEntity(MultipartEntity entity) {
		bodyEntity = entity;
		bodyParams.clear();
	}

	/**
	 * Sets the content type and writes the body. A null value is sent as the bare name.
	 */
	public void writeTo(HttpURLConnection conn) throws IOException {
		if (bodyEntity != null) {
			conn.setRequestProperty("Content-Type", bodyEntity.getContentType());
			OutputStream out = conn.getOutputStream();
			bodyEntity.writeTo(out);
			out.close();
			return;
		}
		StringBuilder body = new StringBuilder();
		for (String[] param : bodyParams) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param[0], "UTF-8"));
			if (param[1] != null) {
				body.append('=').append(URLEncoder.encode(param[1], "UTF-8"));
			}
		}
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
	}
}
