/*
 * Runs one HTTP exchange for a request on an AsyncTask. The background step opens the connection,
 * copies the headers, writes the body and reads the whole reply as UTF-8 text. It keeps the status
 * code, the body and any I/O exception in fields. The completion step then routes that state back
 * to the request, calling onResult for 2xx and 3xx codes and onError otherwise.
 */
package com.caldenex.beacon.request;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

final class HttpTask extends AsyncTask<Void, Void, Integer> {
	private String responseBody;
	private Exception error;
	private final Request request;

	final RequestExecutor executor;

	public HttpTask(RequestExecutor executor, Request request) {
		this.executor = executor;
		this.request = request;
	}

	private Integer performRequest() {
		HttpURLConnection connection = null;
		// -1 means no response. It remains when the URL is empty or the connection fails before a
		// status arrives, and it later divides to scale 0.
		int statusCode = -1;
		String urlString = null;

		if (this.request != null) {
			urlString = this.request.getUrl();
		}

		if (urlString != null && urlString.length() > 0) {
			try {
				connection = (HttpURLConnection) (new URL(urlString)).openConnection();
				Map<String, String> headers = this.request.getHeaders();
				Iterator<String> iterator = headers.keySet().iterator();

				while (iterator.hasNext()) {
					String key = iterator.next();
					connection.addRequestProperty(key, headers.get(key));
				}

				String method = request.getMethod();
				// PATCH is tunnelled through POST with an override header
				if ("PATCH".equalsIgnoreCase(method)) {
					connection.setRequestMethod("POST");
					connection.addRequestProperty("X-HTTP-Method-Override", "PATCH");
				} else {
					connection.setRequestMethod(method);
				}

				// Only these methods send a body; GET and DELETE keep output turned off.
				if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method) || "PATCH".equalsIgnoreCase(method)) {
					connection.setDoOutput(true);
					String body = request.getBody();
					if (body != null && body.length() > 0) {
						// The body must be written before getResponseCode, which sends the request
						// and rules out further output.
						connection.getOutputStream().write(body.getBytes("UTF-8"));
					}
				}

				statusCode = connection.getResponseCode();
				// For status codes of 400 and above, getInputStream throws an IOException, so the
				// body stays null and the exception is kept instead.
				InputStream inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();

				int len;
				// Collects the whole reply in 1024-byte chunks until read reports no more data.
				while ((len = inputStream.read(buffer)) > 0) {
					bytes.write(buffer, 0, len);
				}

				this.responseBody = bytes.toString("UTF-8");
			} catch (MalformedURLException e) {
				this.error = e;
			} catch (IOException e) {
				this.error = e;
			}

			if (connection != null) {
				connection.disconnect();
			}
		}

		return statusCode;
	}

	@Override
	protected final Integer doInBackground(Void[] params) {
		return this.performRequest();
	}

	@Override
	protected final void onPostExecute(Integer statusCode) {
		if (this.request != null) {
			// Integer division buckets the code: 204 gives 2, 302 gives 3, 401 gives 4, and the -1
			// of a failed connection gives 0.
			int scale = statusCode / 100;
			if (scale == 2 || scale == 3) {
				this.request.onResult(this.responseBody);
			} else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
				this.request.onError(new ClientErrorException(), statusCode);
			} else if (this.error != null) {
				this.request.onError(this.error, statusCode);
			} else if (this.responseBody != null) {
				this.request.onError(new Exception(this.responseBody), statusCode);
			}
		}

	}
}
