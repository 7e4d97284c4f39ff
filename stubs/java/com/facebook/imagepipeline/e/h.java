package com.facebook.imagepipeline.e;

import android.content.Context;

/**
 * Stand-in for Fresco's ImagePipelineFactory, under the name the app calls (a(Context) =
 * initialize, a() = getInstance, c() = getImagePipeline).
 */
public class h {
    private static h sInstance;
    private final ImagePipeline mPipeline;

    private h(Context context) {
        mPipeline = new ImagePipeline(context);
    }

    public static void a(Context context) {
        sInstance = new h(context.getApplicationContext());
    }

    public static h a() {
        if (sInstance == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        return sInstance;
    }

    public ImagePipeline c() {
        return mPipeline;
    }
}
