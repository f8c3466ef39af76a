/*
 * Handles the No button of the GPS prompt by only closing the dialog.
 */
package com.norlelio.renletia.CaptureImg;

import android.content.DialogInterface;

public final class GpsDenyListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
