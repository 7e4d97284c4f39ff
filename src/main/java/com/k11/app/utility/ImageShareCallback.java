/*
 * Receives the decoded bitmap requested by ShareUtils.shareImage, scales it to a thumbnail and
 * starts an ImageShareTask with the title and description. A failed fetch does nothing.
 */
package com.k11.app.utility;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

final class ImageShareCallback extends com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber {

    final String url;
    final String title;
    final String description;

    ImageShareCallback(final String url, final String title, final String description) {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    @Override
    public final void onFailureImpl(final com.facebook.datasource.DataSource dataSource) {

    }

    @Override
    public final void onNewResultImpl(@Nullable final Bitmap bitmap) {

        // Scaling runs on the thread that delivers the result. Compression moves to the task's
        // worker thread.
        new ImageShareTask(ShareUtils.scaleBitmap(bitmap), title, description).execute(null, null, null);
    }
}
