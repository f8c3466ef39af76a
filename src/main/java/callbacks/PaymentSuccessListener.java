/*
 * Success callback for recording a payment: the body counts as a failure when it mentions an
 * exception; otherwise the screen switches to its premium state.
 */
package callbacks;

import com.android.volley.Response;
import com.norlelio.renletia.payment.PaymentGate;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

/**
 * The answer of validity_status after a payment: unless the server reports an exception, the
 * payment is recorded, the farm shows as premium and the receipt dialog opens.
 */
public final class PaymentSuccessListener implements Response.Listener<String> {
    public final PaymentGate gate;
    public final String paymentId;
    public final String contact;

    public PaymentSuccessListener(PaymentGate gate, String paymentId, String contact) {
        this.gate = gate;
        this.paymentId = paymentId;
        this.contact = contact;
    }

    @Override
    public void onResponse(String response) {
        LoadingDialog.show(gate, false);
        // The test ignores case and matches anywhere in the body, so Exception and
        // RuntimeException both count; a null body counts as success.
        if (response != null && response.toLowerCase().contains("exception")) {
            AlertDialogs.show(gate, "Payment not recorded", "Payment ID: " + paymentId + "\n" + response, false);
            return;
        }
        gate.isPremium = true;
        gate.updatePremiumView(gate.farmArea);
        gate.showPaymentSuccessDialog(paymentId, contact);
    }
}
