package com.facebook.imagepipeline.request;

public enum RequestLevel {
    FULL_FETCH(1),
    DISK_CACHE(2),
    ENCODED_MEMORY_CACHE(3),
    BITMAP_MEMORY_CACHE(4);

    public int mValue;

    private RequestLevel(int value) {
        this.mValue = value;
    }

    /**
     * Returns whichever value has the larger mValue, and second on a tie. For example,
     * getMax(DISK_CACHE, FULL_FETCH) gives DISK_CACHE.
     */
    public static RequestLevel getMax(RequestLevel first, RequestLevel second) {
        return first.mValue <= second.mValue ? second : first;
    }
}
