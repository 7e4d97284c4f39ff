/*
 * Receives an upload's end: null on success, otherwise the recorded failure.
 */
package com.k11.app.upload;

public interface UploadListener {
    void onUploadComplete(Throwable err);
}
