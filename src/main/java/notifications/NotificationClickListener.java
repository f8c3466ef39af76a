/*
 * Volley success listener for PaymentGate's payment request. It hides the loading dialog, reads
 * the payment object, sets isPremium and amount on the gate, and copies acres into farmArea. It
 * then writes the price and validity texts and asks the gate to redraw its premium view for that
 * area.
 */
package notifications;

import com.android.volley.Response;
import com.norlelio.renletia.payment.PaymentGate;

import app.dialogs.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PaymentGate's payment/info answer: the farm is premium when its "Status" is "Paid" and its
 * "Expire_status" (epoch ms, 0 = none) has not passed; "amount" is the price in rupees and "validity" the
 * days a payment lasts. The farm's
 * area is the one PaymentGate measured from its boundary.
 */
public final class NotificationClickListener implements Response.Listener<String> {
    public final PaymentGate gate;

    public NotificationClickListener(PaymentGate gate) {
        this.gate = gate;
    }

    @Override
    public void onResponse(String response) {
        LoadingDialog.show(gate, false);
        long expiry = 0;
        int validityDays = 0;
        try {
            String text = response.trim();
            // The text is trimmed first so the "[" test also works with leading whitespace. For an
            // array, only its first object is read.
            JSONObject info = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
            expiry = info.optLong("Expire_status", 0);
            // Example: Status "paid" with Expire_status 0 counts as premium, and so does any
            // expiry later than now. An expiry that has already passed does not count. A missing
            // Status is read as "Unpaid".
            gate.isPremium = info.optString("Status", "Unpaid").equalsIgnoreCase("Paid")
                    && (expiry == 0 || expiry > System.currentTimeMillis());
            gate.amount = info.optInt("amount", 0);
            validityDays = info.optInt("validity", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure. In that case expiry and validityDays stay 0, and
        // isPremium and amount keep whatever the gate held before if parsing stopped before
        // setting them.
        gate.farmArea = gate.acres;
        gate.allAmountText.setText("₹" + gate.amount);
        // A known expiry date wins over the validity length. When neither applies, validityText
        // keeps its earlier text.
        if (gate.isPremium && expiry != 0) {
            gate.validityText.setText("Valid till " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(expiry));
        } else if (validityDays > 0) {
            gate.validityText.setText("Validity: " + validityDays + " days");
        }
        gate.updatePremiumView(gate.farmArea);
    }
}
