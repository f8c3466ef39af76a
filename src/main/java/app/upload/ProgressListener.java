/*
 * Callback that ProgressRequestBody calls after each chunk it writes.
 */
package app.upload;

/** Receives the share of an upload body written so far, from 0 to 1. */
public interface ProgressListener {
    void onProgress(float progress);
}
