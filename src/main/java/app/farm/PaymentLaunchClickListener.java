/*
 * Button handler inside the locked dialog; it holds the dialog so that it can close it.
 */
package app.farm;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.navDrawer.FarmDetails;

/** "Go to payment" of the locked dialog: closes it and opens the payment screen. */
public final class PaymentLaunchClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final AlertDialog dialog;
    public final int kind;

    public PaymentLaunchClickListener(FarmDetails farmDetails, AlertDialog dialog, int kind) {
        this.farmDetails = farmDetails;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the payment gate opens, so the dialog does not stay on screen behind
        // it.
        dialog.dismiss();
        farmDetails.openPaymentGate();
    }
}
