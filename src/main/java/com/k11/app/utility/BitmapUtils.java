package com.k11.app.utility;

import android.graphics.Bitmap;

/**
 * Prepares a photo for upload.
 */
public final class BitmapUtils {

    /** Longest side, in pixels, of a photo that is uploaded. */
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the photo down, keeping its proportions, so that its longest side is at most
     * MAX_SIDE; a photo that fits already is returned as it is.
     */
    public static Bitmap adjustBitmap(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        // Example: 4000x3000 gives side 4000 and scale 0.32, so the result is 1280x960.
        float scale = (float) MAX_SIDE / side;
        // Filtering is on for a smoother result; the original bitmap is left untouched for the
        // caller.
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
