/*
 * Unlike Fresco's pipeline, this one keeps no memory or disk cache, so each fetchDecodedImage
 * reads and decodes the source again. A fetch cannot be cancelled either, since the returned data
 * source has no close.
 */
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Fresco's ImagePipeline: fetches an image request's source (http(s), file, res,
 * else through the content resolver) on a background thread, decodes it no smaller than the
 * requested size, and hands the bitmap or the failure to the data source.
 */
public class ImagePipeline {
    private final Context mContext;

    ImagePipeline(Context context) {
        mContext = context;
    }

    /** The caller context is not used. */
    public DataSource fetchDecodedImage(final ImageRequest request, Object callerContext) {
        final DataSource dataSource = new DataSource();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dataSource.setResult(decode(request));
                } catch (Exception e) {
                    dataSource.setFailure(e);
                }
            }
        });
        return dataSource;
    }

    private Bitmap decode(ImageRequest request) throws IOException {
        byte[] bytes = fetch(request);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= request.getPreferredWidth() && options.outHeight / (sampleSize * 2) >= request.getPreferredHeight()) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode the image at " + request.mSourceUri);
        }
        return bitmap;
    }

    private byte[] fetch(ImageRequest request) throws IOException {
        Uri uri = request.mSourceUri;
        String scheme = uri.getScheme();
        InputStream in;
        // Fresco also reads asset: URIs. Here they fall through to the content resolver below,
        // which has no provider for that scheme and throws.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + status + " for " + uri);
            }
            in = connection.getInputStream();
        } else if ("file".equals(scheme)) {
            in = new FileInputStream(request.getSourceFile());
        } else if ("res".equals(scheme)) {
            in = mContext.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        } else {
            in = mContext.getContentResolver().openInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
