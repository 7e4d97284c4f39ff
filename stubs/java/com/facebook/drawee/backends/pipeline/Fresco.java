package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for Fresco's entry point: sets up the image pipeline and makes controller builders.
 */
public class Fresco {

    public static void initialize(Context context) {
        com.facebook.imagepipeline.e.h.a(context);
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
