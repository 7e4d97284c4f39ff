/*
 * Fetches the text body of a URL on a background thread and hands it to an HtmlListener.
 * doInBackground runs fetchHtml, and AsyncTask passes its string to onPostExecute on the main
 * thread, which gives it to the listener.
 */
package com.k11.app.data;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public final class HtmlFetchTask extends AsyncTask {
    private final HtmlListener listener;
    private final String url;

    public HtmlFetchTask(String url, HtmlListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Returns the body decoded as UTF-8. A status outside 2xx and 3xx, a malformed URL or an I/O
     * error returns whatever was appended before it, which is usually the empty string.
     */
    private String fetchHtml() {
        final StringBuffer stringBuffer = new StringBuffer();
        try {
            final URL url = new URL(this.url);
            final HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            final int responseCode = httpURLConnection.getResponseCode();
            // Integer division keeps only the status class: 204 / 100 is 2 and 302 / 100 is 3, so
            // both are read, while 404 gives 4 and the body is skipped.
            if (responseCode / 100 == 2 || responseCode / 100 == 3) {
                final InputStream inputStream = httpURLConnection.getInputStream();
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                final char[] buffer = new char[1024];
                while (true) {
                    final int read = bufferedReader.read(buffer, 0, 1024);
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (read <= 0) {
                        break;
                    }
                    stringBuffer.append(buffer, 0, read);
                }
                bufferedReader.close();
            }
            httpURLConnection.disconnect();
        } catch (MalformedURLException ex) {
        } catch (IOException ex) {
        }
        return stringBuffer.toString();
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return this.fetchHtml();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final String html = (String)result;
        super.onPostExecute(html);
        // With no listener the fetched text is dropped.
        if (this.listener != null) {
            this.listener.onGetHtml(html);
        }
    }
}
