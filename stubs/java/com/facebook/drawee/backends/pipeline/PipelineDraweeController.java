/*
 * Unlike Fresco's controller, this one reports only the final image and failures, never submit or
 * intermediate-image events. It always passes a null Animatable to onFinalImageSet, so an animated
 * image is not played.
 */
package com.facebook.drawee.backends.pipeline;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Fresco's PipelineDraweeController: fetches its URI through the image pipeline and,
 * on the main thread, shows the bitmap in its view (if the view still has this controller) and
 * tells the listener.
 */
class PipelineDraweeController implements DraweeController {
    private static final AtomicInteger sIds = new AtomicInteger();
    private final String mId = String.valueOf(sIds.getAndIncrement());
    private final Uri mUri;
    private final ControllerListener<? super ImageInfo> mListener;

    PipelineDraweeController(Uri uri, ControllerListener<? super ImageInfo> listener) {
        mUri = uri;
        mListener = listener;
    }

    @Override
    public void onAttach(final SimpleDraweeView view) {
        if (mUri == null) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ImagePipelineFactory.getInstance().getImagePipeline()
                .fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(mUri).build(), this)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(final Bitmap bitmap) {
                        if (view.getController() != PipelineDraweeController.this) {
                            return;
                        }
                        view.setImageBitmap(bitmap);
                        if (mListener != null) {
                            mListener.onFinalImageSet(mId, new ImageInfo() {
                                @Override
                                public int getWidth() {
                                    return bitmap.getWidth();
                                }

                                @Override
                                public int getHeight() {
                                    return bitmap.getHeight();
                                }
                            }, null);
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        if (view.getController() == PipelineDraweeController.this && mListener != null) {
                            mListener.onFailure(mId, dataSource.getFailureCause());
                        }
                    }
                }, new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                });
    }
}
