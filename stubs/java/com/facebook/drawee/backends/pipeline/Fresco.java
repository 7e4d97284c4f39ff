package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * Stand-in for Fresco's entry point: sets up the image pipeline and makes controller builders.
 */
public class Fresco {

    public static void initialize(Context context) {
        ImagePipelineFactory.initialize(context);
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
