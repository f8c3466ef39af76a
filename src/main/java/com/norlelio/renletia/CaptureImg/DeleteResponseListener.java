/*
 * Handles the server's reply to a delete request. The grid is re-enabled and the progress
 * indicators closed first; a reply lacking the text Deleted counts as a failure and keeps the
 * local file, otherwise the file is removed and loadImages rebuilds the grid.
 */
package com.norlelio.renletia.CaptureImg;

import android.view.View;

import app.tasks.TextUtil;

import com.android.volley.Response;

import java.io.File;

public final class DeleteResponseListener implements Response.Listener {

    public final DeleteConfirmListener owner;

    public DeleteResponseListener(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {


        // Raw Response.Listener, so the reply is cast; StringRequest delivers a String.
        String response_str = (String) response;
        DeleteConfirmListener confirmListener = owner;
        confirmListener.owner.captureImage.gridView.setEnabled(true);
        LocationItemLongClickListener longClickListener = confirmListener.owner;
        longClickListener.captureImage.progressBar.setVisibility(View.GONE);
        TextUtil.printLine("image delete: ", response_str, System.out);
        longClickListener.captureImage.setProgressVisible(false);
        // The match is case-sensitive: a reply reading deleted in lower case is treated as a
        // failure.
        if (!response_str.contains("Deleted")) {
            longClickListener.captureImage.showErrorDialog("Error", "Image Delete Failed");
            return;
        }
        longClickListener.captureImage.gridView.setEnabled(true);
        File deletedFile = confirmListener.file;
        // Reloads only when the file still existed, since loadImages rebuilds imageList from the
        // folder contents.
        if (deletedFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            deletedFile.delete();
            longClickListener.captureImage.loadImages();
        }
    }
}
