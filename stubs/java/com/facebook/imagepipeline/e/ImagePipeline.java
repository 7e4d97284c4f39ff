package com.facebook.imagepipeline.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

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

    /** fetchDecodedImage: the caller context is not used. */
    public com.facebook.d.f b(final com.facebook.imagepipeline.l.a_2 request, Object callerContext) {
        final com.facebook.d.f dataSource = new com.facebook.d.f();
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

    private Bitmap decode(com.facebook.imagepipeline.l.a_2 request) throws IOException {
        byte[] bytes = fetch(request);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= request.a() && options.outHeight / (sampleSize * 2) >= request.b()) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode the image at " + request.b);
        }
        return bitmap;
    }

    private byte[] fetch(com.facebook.imagepipeline.l.a_2 request) throws IOException {
        Uri uri = request.b;
        String scheme = uri.getScheme();
        InputStream in;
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
            in = new FileInputStream(request.c());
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
