/*
 * Unlike Fresco's builder, this one has no setOldController, so each build makes a fresh
 * controller.
 */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Stand-in for Fresco's PipelineDraweeControllerBuilder: a controller for one URI and listener.
 */
public class PipelineDraweeControllerBuilder {
    private Uri mUri;
    private ControllerListener<? super ImageInfo> mListener;

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
        mListener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(mUri, mListener);
    }
}
