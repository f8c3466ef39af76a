/*
 * Handles the No button of the location-permission prompt by only closing the dialog, so no
 * permission is requested.
 */
package com.norlelio.renletia.CaptureImg;

import android.content.DialogInterface;

public final class PermissionDenyListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
