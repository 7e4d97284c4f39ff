package com.facebook.imagepipeline.request;

import android.net.Uri;

import java.io.File;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Every field is assigned once in the constructor except mResizeOptions, which is public and
 * mutable, and mSourceFile, which is filled lazily by getSourceFile().
 */
@Immutable
public final class ImageRequest {
    private File mSourceFile;
    @Nullable
    public com.facebook.imagepipeline.common.ResizeOptions mResizeOptions = null;
    public final int mImageType;
    public final Uri mSourceUri;
    public final boolean mProgressiveRenderingEnabled;
    public final boolean mLocalThumbnailPreviewsEnabled;
    public final com.facebook.imagepipeline.common.ImageDecodeOptions mImageDecodeOptions;
    public final boolean mAutoRotateEnabled;
    public final int mRequestPriority;
    public final RequestLevel mLowestPermittedRequestLevel;
    public final boolean mIsDiskCacheEnabled;
    public final Postprocessor mPostprocessor;

    protected ImageRequest(ImageRequestBuilder builder) {
        this.mImageType = builder.mImageType;
        this.mSourceUri = builder.mSourceUri;
        this.mProgressiveRenderingEnabled = builder.mProgressiveRenderingEnabled;
        this.mLocalThumbnailPreviewsEnabled = builder.mLocalThumbnailPreviewsEnabled;
        this.mImageDecodeOptions = builder.mImageDecodeOptions;
        this.mResizeOptions = builder.mResizeOptions;
        this.mAutoRotateEnabled = builder.mAutoRotateEnabled;
        this.mRequestPriority = builder.mRequestPriority;
        this.mLowestPermittedRequestLevel = builder.mLowestPermittedRequestLevel;
        this.mIsDiskCacheEnabled = com.facebook.common.util.UriUtil.isNetworkUri(builder.mSourceUri);
        this.mPostprocessor = builder.mPostprocessor;
    }

    /**
     * Without mResizeOptions the width falls back to 2048. getPreferredHeight() uses the same
     * fallback for the other dimension.
     */
    public final int getPreferredWidth() {
        return this.mResizeOptions != null ? this.mResizeOptions.width : 2048;
    }

    public final int getPreferredHeight() {
        return this.mResizeOptions != null ? this.mResizeOptions.height : 2048;
    }

    /**
     * Synchronized so that concurrent callers share one File instance built from the URI path.
     */
    public final synchronized File getSourceFile() {
        if (this.mSourceFile == null) {
            this.mSourceFile = new File(this.mSourceUri.getPath());
        }

        return this.mSourceFile;
    }
}
