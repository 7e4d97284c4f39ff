package com.k11.app.utility;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

/**
 * Downloads an image and shares it through WeChat, either as the image itself or as a page
 * thumbnail.
 */
public final class ShareUtils {

    /**
     * The message argument is used as the shared title.
     */
    public static void shareImage(final String url, final String message, final String description) {

        final com.facebook.imagepipeline.l.d requestBuilder = com.facebook.imagepipeline.l.d.a(Uri.parse(url));
        requestBuilder.d_3 = new com.facebook.imagepipeline.d.d();
        final com.facebook.imagepipeline.l.a_2 request = requestBuilder.a();

        com.facebook.imagepipeline.e.h.a().c().b(request, com.facebook.c.c.a_2.a())
                .a(new ImageShareCallback(url, message, description), com.facebook.c.c.a_2.a());
    }

    public static void shareWebpage(final String url, final String message, final String description, final String imageUrl) {

        final com.facebook.imagepipeline.l.d requestBuilder = com.facebook.imagepipeline.l.d.a(Uri.parse(imageUrl));
        requestBuilder.d_3 = new com.facebook.imagepipeline.d.d();
        final com.facebook.imagepipeline.l.a_2 request = requestBuilder.a();

        com.facebook.imagepipeline.e.h.a().c().b(request, com.facebook.c.c.a_2.a())
                .a(new WebpageShareCallback(url, message, description), com.facebook.c.c.a_2.a());
    }

    /**
     * Quality 100 JPEG; close on a byte stream does nothing, so the catch never runs.
     */
    static byte[] compressBitmap(Bitmap bitmap) {

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        byte[] b = byteStream.toByteArray();

        try {
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Shrinks by a whole-number factor so neither side exceeds 150 px, e.g. 400x300 gives factor 3
     * and 133x100.
     */
    static Bitmap scaleBitmap(final Bitmap bitmap) {

        Bitmap result;
        final int width = bitmap.getWidth(), height = bitmap.getHeight();
        final double scaleW = Math.ceil(width * 1.0d / 150), scaleH = Math.ceil(height * 1.0d / 150);
        final double scale = Math.max(scaleW, scaleH);

        result = Bitmap.createScaledBitmap(bitmap,
                (int) Math.round(width / scale),
                (int) Math.round(height / scale), false);

        return result;
    }

}
