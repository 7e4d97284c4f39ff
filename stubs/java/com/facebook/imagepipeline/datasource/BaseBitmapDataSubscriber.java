package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;

/**
 * Stand-in for Fresco's BaseBitmapDataSubscriber: receives the decoded bitmap, or the data source
 * that failed.
 */
public abstract class BaseBitmapDataSubscriber {
    public abstract void onNewResultImpl(Bitmap bitmap);

    public abstract void onFailureImpl(DataSource dataSource);
}
