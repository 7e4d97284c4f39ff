package com.facebook.imagepipeline.core;

import android.content.Context;

/**
 * Stand-in for Fresco's ImagePipelineFactory: made once by initialize, it holds the image
 * pipeline.
 */
public class ImagePipelineFactory {
    private static ImagePipelineFactory sInstance;
    private final ImagePipeline mPipeline;

    private ImagePipelineFactory(Context context) {
        mPipeline = new ImagePipeline(context);
    }

    public static void initialize(Context context) {
        sInstance = new ImagePipelineFactory(context.getApplicationContext());
    }

    public static ImagePipelineFactory getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        return sInstance;
    }

    public ImagePipeline getImagePipeline() {
        return mPipeline;
    }
}
