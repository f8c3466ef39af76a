/*
 * Click handler that dismisses the dialog it was built with. It then starts PaymentGate from the
 * fragment, passing the category as the "farmCategory" extra.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.navDrawer.NewhomeFragment;
import com.norlelio.renletia.payment.PaymentGate;

/** "Go to payment" of the home screen's locked-feature dialog: opens PaymentGate. */
public final class PaymentClickListener implements View.OnClickListener {
    public final NewhomeFragment fragment;
    public final AlertDialog dialog;
    public final String category;

    public PaymentClickListener(NewhomeFragment fragment, AlertDialog dialog, String category) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The intent is built from fragment.context but started through the fragment. A null
        // category is stored as a null extra.
        Intent intent = new Intent(fragment.context, PaymentGate.class);
        intent.putExtra("farmCategory", category);
        fragment.startActivity(intent);
    }
}
