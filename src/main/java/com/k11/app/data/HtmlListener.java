/*
 * Receives the text fetched by HtmlFetchTask, which is empty when nothing was read.
 */
package com.k11.app.data;

public interface HtmlListener {
    void onGetHtml(String html);
}
