package com.facebook.imagepipeline.l;

public enum c {
    FULL_FETCH(1),
    DISK_CACHE(2),
    ENCODED_MEMORY_CACHE(3),
    BITMAP_MEMORY_CACHE(4);

    public int e;

    private c(int value) {
        this.e = value;
    }

    /**
     * Returns whichever value has the larger e, and second on a tie. For example, a(DISK_CACHE,
     * FULL_FETCH) gives DISK_CACHE.
     */
    public static c a(c first, c second) {
        return first.e <= second.e ? second : first;
    }
}
