package com.facebook.imagepipeline.f;

import android.graphics.Bitmap;

/**
 * Stand-in for Fresco's BaseBitmapDataSubscriber, under the name the app calls: receives the
 * decoded bitmap, or the data source that failed.
 */
public abstract class c {
    public abstract void onNewResultImpl(Bitmap bitmap);

    public abstract void onFailureImpl(com.facebook.d.f dataSource);
}
