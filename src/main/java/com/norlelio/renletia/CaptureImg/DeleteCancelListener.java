/*
 * Handles the No button of the delete prompt by re-enabling the image grid of the owning
 * listener's CaptureImage; no request is sent.
 */
package com.norlelio.renletia.CaptureImg;

import android.content.DialogInterface;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {

    public final LocationItemLongClickListener owner;

    public DeleteCancelListener(LocationItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        owner.captureImage.gridView.setEnabled(true);
    }
}
