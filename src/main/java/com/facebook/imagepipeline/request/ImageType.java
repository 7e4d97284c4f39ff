package com.facebook.imagepipeline.request;

/**
 * Holds the two int constants 1 and 2. The array VALUES lists both in that order.
 */
public final class ImageType {
    public static final int SMALL;
    public static final int DEFAULT;
    private static final int[] VALUES;

    static {
        SMALL = 1;
        DEFAULT = 2;
        VALUES = new int[]{SMALL, DEFAULT};
    }

    protected ImageType() {
    }
}
