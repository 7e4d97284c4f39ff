/*
 * Starts sharing to WeChat's Timeline. Each share method fetches an image through the image
 * pipeline, and a subscriber scales the decoded bitmap to a thumbnail on the delivering thread. An
 * AsyncTask then compresses it and sends the message. shareImage shares the picture at url itself,
 * while shareWebpage shares a link to url and uses imageUrl only for its thumbnail.
 */
package com.k11.app.utility;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;

public final class ShareUtils {

    public static void shareImage(final String url, final String message, final String description) {

        final ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        requestBuilder.mResizeOptions = new ResizeOptions();
        final ImageRequest request = requestBuilder.build();

        // The subscriber runs directly on the thread that delivers the result, with no hand-off.
        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, CallerThreadExecutor.getInstance())
                .subscribe(new ImageShareCallback(url, message, description), CallerThreadExecutor.getInstance());
    }

    public static void shareWebpage(final String url, final String message, final String description, final String imageUrl) {

        final ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        requestBuilder.mResizeOptions = new ResizeOptions();
        final ImageRequest request = requestBuilder.build();

        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, CallerThreadExecutor.getInstance())
                .subscribe(new WebpageShareCallback(url, message, description), CallerThreadExecutor.getInstance());
    }

    static byte[] compressBitmap(Bitmap bitmap) {

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 100. Closing a ByteArrayOutputStream has no effect, so the
        // catch below is only for the declared exception.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        byte[] b = byteStream.toByteArray();

        try {
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    static Bitmap scaleBitmap(final Bitmap bitmap) {

        Bitmap result;
        final int width = bitmap.getWidth(), height = bitmap.getHeight();
        // The divisor is a whole number rounded up, so both sides fit in 150 px and the bitmap is
        // never enlarged. 1000x600 gives scale 7 and 143x86, while 100x80 gives scale 1 and keeps
        // its size.
        final double scaleW = Math.ceil(width * 1.0d / 150), scaleH = Math.ceil(height * 1.0d / 150);
        final double scale = Math.max(scaleW, scaleH);

        result = Bitmap.createScaledBitmap(bitmap,
                (int) Math.round(width / scale),
                (int) Math.round(height / scale), false);

        return result;
    }

}
