package com.caldenex.beacon.ranging;

/**
 * Keeper of the ranging records. Its callers build records but hand none to it, so a flush has
 * nothing to write out.
 */
public final class DataRecorder {
    private static DataRecorder instance;

    public static synchronized DataRecorder getInstance() {
        if (instance == null) {
            instance = new DataRecorder();
        }
        return instance;
    }

    public void flush() {
    }
}
