// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Body parameters: sent url-encoded, or as multipart/form-data once a file is among them. */
public class RequestParams {

	/**
	 * Every multipart request uses this one fixed boundary, where the multipart entity in xUtils
	 * generates a random boundary each time.
	 */
	private static final String BOUNDARY = "----RequestParamsBoundary7MA4YWxkTrZu0gW";

	private final String charset;
	private final Map<String, String> stringParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		stringParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	public String getCharset() {
		return charset;
	}

	public String getContentType() {
		return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=" + charset
				: "multipart/form-data; boundary=" + BOUNDARY;
	}

	public void writeBody(OutputStream out) throws IOException {
		if (fileParams.isEmpty()) {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : stringParams.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
			}
			out.write(body.toString().getBytes(charset));
			return;
		}
		for (Map.Entry<String, String> entry : stringParams.entrySet()) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n"
					+ (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
		}
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + entry.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			Files.copy(entry.getValue().toPath(), out);
			write(out, "\r\n");
		}
		write(out, "--" + BOUNDARY + "--\r\n");
	}

	private void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(charset));
	}
}
