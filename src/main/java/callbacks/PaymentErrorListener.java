/*
 * Error callback for the call that records a payment with the server: it closes the loading dialog
 * and tells the user the payment was not recorded, giving the payment ID to quote.
 */
package callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.payment.PaymentGate;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

/** validity_status could not be reached after a payment: the payment ID is shown for support. */
public final class PaymentErrorListener implements Response.ErrorListener {
    public final PaymentGate gate;
    public final String paymentId;
    public final String contact;

    public PaymentErrorListener(PaymentGate gate, String paymentId, String contact) {
        this.gate = gate;
        this.paymentId = paymentId;
        this.contact = contact;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closing the loading dialog first ends the waiting state before the alert appears.
        LoadingDialog.show(gate, false);
        AlertDialogs.show(gate, "Payment not recorded",
                "Unable to connect to server. Please contact support with your Payment ID: " + paymentId, false);
    }
}
