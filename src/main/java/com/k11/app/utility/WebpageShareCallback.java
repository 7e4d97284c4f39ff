/*
 * Receives the decoded thumbnail image requested by ShareUtils.shareWebpage and scales it. It then
 * starts a WebpageShareTask that links to url with the given title and description. A failed fetch
 * does nothing.
 */
package com.k11.app.utility;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

final class WebpageShareCallback extends com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber {

    final String url;
    final String title;
    final String description;

    WebpageShareCallback(final String url, final String title, final String description) {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    @Override
    public final void onFailureImpl(final com.facebook.datasource.DataSource dataSource) {

    }

    @Override
    public final void onNewResultImpl(@Nullable final Bitmap bitmap) {

        // Scaling happens on the delivering thread, while compression and sending run in the task.
        new WebpageShareTask(url, title, description, ShareUtils.scaleBitmap(bitmap)).execute(null, null, null);
    }
}
