package com.facebook.imagepipeline.l;

/**
 * Holds the two int constants 1 and 2. The array c lists both in that order.
 */
public final class b_2 {
    public static final int a;
    public static final int b;
    private static final int[] c;

    static {
        a = 1;
        b = 2;
        c = new int[]{a, b};
    }

    protected b_2() {
    }
}
