package com.facebook.imagepipeline.request;

import android.net.Uri;

/**
 * Stand-in for Fresco's ImageRequestBuilder, with the fields the first commit's ImageRequest
 * reads; the app sets mResizeOptions itself.
 */
public class ImageRequestBuilder {
    Uri mSourceUri;
    RequestLevel mLowestPermittedRequestLevel = RequestLevel.FULL_FETCH;
    boolean mAutoRotateEnabled = false;
    /**
     * Public here, whereas Fresco keeps this field private and sets it through setResizeOptions.
     */
    public com.facebook.imagepipeline.common.ResizeOptions mResizeOptions = null;
    com.facebook.imagepipeline.common.ImageDecodeOptions mImageDecodeOptions = null;
    int mImageType = ImageType.DEFAULT;
    boolean mProgressiveRenderingEnabled = false;
    boolean mLocalThumbnailPreviewsEnabled = false;
    int mRequestPriority = 3;
    Postprocessor mPostprocessor = null;

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.mSourceUri = uri;
        return builder;
    }

    public ImageRequest build() {
        if (mSourceUri == null) {
            throw new BuilderException("Source must be set!");
        }
        return new ImageRequest(this);
    }
}
