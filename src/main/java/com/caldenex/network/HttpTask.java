/*
 * Runs one Request on a background thread with HttpURLConnection and reports the outcome on the
 * main thread. The background step applies the headers and method, reads the body as UTF-8 and
 * keeps any exception. onPostExecute then maps the status code to onResponse or onFailure.
 */
package com.caldenex.network;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

final class HttpTask extends AsyncTask<Void, Void, Integer> {

    private final Request request;
    final RequestExecutor executor;
    private String responseBody;
    private Exception exception;

    public HttpTask(RequestExecutor executor, Request request) {
        this.executor = executor;
        this.request = request;
    }

    private Integer performRequest() {
        String url = null;
        if (this.request != null) {
            url = this.request.getUrl();
        }
        // Stays -1 when the URL is null or empty, or when the connection fails before a status is
        // read, so the final error branch handles it.
        Integer result = -1;

        if (url != null && url.length() > 0 ) {
            HttpURLConnection conn = null;
            try {
                URL address = new URL(url);
                conn = (HttpURLConnection) address.openConnection();
                Map<String, String> headers = this.request.getHeaders();
                Set<String> headKeys = headers.keySet();
                for (String key : headKeys) {
                    conn.addRequestProperty(key, headers.get(key));
                }
                final String method = this.request.getMethod();
                conn.setRequestMethod(method);
                // Output is enabled only for these methods, and no request body is written in this
                // task.
                if ("POST".equalsIgnoreCase(method) ||
                        "PUT".equalsIgnoreCase(method) ||
                        "PATCH".equalsIgnoreCase(method)) {
                    conn.setDoOutput(true);
                }

                // The status is read before the body. For statuses of 400 or more, getInputStream
                // throws, which leaves responseBody null and stores the exception.
                result = conn.getResponseCode();
                InputStream inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                // Collect all bytes first so multi-byte characters split across reads decode correctly
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    bytes.write(buffer, 0, len);
                }
                this.responseBody = bytes.toString("UTF-8");
            } catch (MalformedURLException me) {
                this.exception = me;
            } catch (IOException e) {
                this.exception = e;
            }

            // Both catch blocks fall through, so disconnect runs after a failure as well.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        return performRequest();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        if (this.request != null) {
            // Integer division groups codes: 204/100 = 2 and 302/100 = 3 count as success, while
            // -1/100 = 0 does not.
            int code = result.intValue() / 100;
            if (code == 2 || code == 3) {
                request.onResponse(responseBody);
            } else if (result.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                request.onFailure(new UnauthorizedException(), result);
            } else if (result.intValue() == HttpURLConnection.HTTP_NOT_FOUND) {
                request.onFailure(new UnsupportedOperationException("404"), result);
            } else {
                // The caught exception is preferred, then the body as the message. With neither,
                // no callback runs.
                if (this.exception != null) {
                    request.onFailure(exception, result);
                } else if (responseBody != null) {
                    request.onFailure(new Exception(this.responseBody), result);
                }
            }
        }
    }
}
