package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norlelio.renletia.payment.PaymentGate;

/**
 * Closes the dialog and opens the payment screen for the given farm,
 * passing on the farm id and the adapter's farm category.
 */
public final class FarmPaymentClickListener implements View.OnClickListener {
    public final FarmImageAdapter adapter;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final String farmId;

    public FarmPaymentClickListener(FarmImageAdapter adapter, androidx.appcompat.app.AlertDialog dialog, String farmId) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.farmId = farmId;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the payment screen starts, so the dialog is already gone whether or not
        // the launch succeeds.
        dialog.dismiss();
        Context context = adapter.context;
        Intent intent = new Intent(context, PaymentGate.class);
        // Extras are looked up by key string, so "farmid" and "farmCategory" must stay in step
        // with the receiving screen.
        intent.putExtra("farmid", farmId);
        intent.putExtra("farmCategory", adapter.farmCategory);
        context.startActivity(intent);
    }
}
