package com.facebook.imagepipeline.l;

/**
 * Unchecked, so a builder can throw it without declaring it. The message always starts with
 * "Invalid request builder: ".
 */
public final class e extends RuntimeException {
    public e(String message) {
        super("Invalid request builder: " + message);
    }
}
