/*
 * Unchecked exception that prefixes its message with a fixed builder label.
 */
package com.facebook.imagepipeline.request;

public final class BuilderException extends RuntimeException {
    public BuilderException(String message) {
        super("Invalid request builder: " + message);
    }
}
