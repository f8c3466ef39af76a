/*
 * Robolectric tests of the PaymentGate activity. open() puts a user, a farm and a price record on
 * the test server. It also stores the user's key in the default preferences and the farm's
 * boundary in the local userUpload table, then launches the screen and waits for the price to
 * show. The tests call the Razorpay callbacks onPaymentSuccess and onPaymentError directly,
 * passing PaymentData built by data(), and read the resulting dialogs with dialogText. Each test
 * uses its own farm id, so server records never collide.
 */
package com.norlelio.renletia.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.razorpay.PaymentData;

import java.lang.reflect.Method;

import ga.FarmDatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Farms;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentGateTest {

    /** A user and a farm of about one acre (64 m square) known to the server and stored on the phone. */
    static PaymentGate open(String farmId, String category) throws Exception {
        StandInServer server = TestSupport.server();
        StandInServer.User user = new StandInServer.User();
        // The key and phone are derived from the farm id, so each farm gets its own user.
        user.key = "key-" + farmId;
        user.phone = "90000" + farmId;
        server.usersByPhone.put(user.phone, user);
        Farms.Farm farm = new Farms.Farm();
        farm.id = farmId;
        farm.ownerKey = user.key;
        farm.name = "Plot " + farmId;
        server.farms.byId.put(farmId, farm);
        // The price record gives the amount and validity that the tests expect to read back as
        // "₹499" and "Validity: 365 days".
        server.putRecord("price", farmId, "{\"amount\":499,\"validity_days\":365}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ApiKey", user.key).putString("UserName", "9876543210").commit();
        // The coordinate pairs are about 64 m apart on each side at latitude 13: 0.00059 degrees ×
        // about 108.5 km is 64 m, and 0.000575 × about 110.6 km is 63.6 m. That gives roughly 4070
        // m², about 1.0 acre, which the area test expects within 0.05.
        new FarmDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO userUpload(apiKey, farmID, farmName, center, coordinates, apiLink, requestStatus, timeOfUpload,"
                        + " cropType, cropAge, sowingDate, variety) VALUES (?,?,?,'','[[13.0,77.0],[13.0,77.00059],"
                        + "[13.000575,77.00059],[13.000575,77.0]]','','','','','','','')",
                new Object[]{user.key, farmId, farm.name});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentGate.class)
                .putExtra("farmid", farmId).putExtra("farmCategory", category);
        // setup() creates, starts and resumes the screen. The price comes from the server
        // afterwards, hence the wait.
        PaymentGate gate = Robolectric.buildActivity(PaymentGate.class, intent).setup().get();
        TestSupport.idleUntil(() -> gate.allAmountText.getText().toString().equals("₹499"));
        return gate;
    }

    /**
     * PaymentData's setters are not public, so each value is set by reflection. Null values pass
     * through unchanged, as in the error test.
     */
    static PaymentData data(String paymentId, String contact, String json) throws Exception {
        PaymentData d = new PaymentData();
        for (Object[] call : new Object[][]{{"setPaymentId", String.class, paymentId}, {"setUserContact", String.class, contact},
                {"setData", JSONObject.class, new JSONObject(json)}}) {
            Method m = PaymentData.class.getDeclaredMethod((String) call[0], (Class<?>) call[1]);
            m.setAccessible(true);
            m.invoke(d, call[2]);
        }
        return d;
    }

    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return String.valueOf(((TextView) d.findViewById(id)).getText());
    }

    @Test
    public void infoShowsAreaAmountAndFeaturesThenPayOpensCheckout() throws Exception {
        PaymentGate gate = open("7101", "garden");
        assertFalse(gate.isPremium);
        assertEquals(1.0, gate.farmArea, 0.05);
        assertEquals("Validity: 365 days", gate.validityText.getText().toString());
        assertTrue(((TextView) gate.findViewById(R.id.premiumTxt)).getText().toString().startsWith("☆ Get Image Advisory."));
        assertTrue(gate.payTitleText.getText().toString().contains("Garden 'Plot 7101'"));
        gate.payButton.performClick();
        // Pay only opens an activity in the com.razorpay package; nothing is recorded as paid
        // until the success callback runs.
        assertTrue(TestSupport.nextStarted().getComponent().getClassName().startsWith("com.razorpay."));
        assertFalse(TestSupport.server().payments.paid("7101"));
    }

    @Test
    public void successfulPaymentIsRecordedThenReceiptAndFarmAnswersPaid() throws Exception {
        PaymentGate gate = open("7102", "farm");
        // Simulates Razorpay reporting a successful payment.
        gate.onPaymentSuccess("pay_T1", data("pay_T1", "9876543210", "{}"));
        StandInServer server = TestSupport.server();
        // Waits for both the server record and the screen's premium flag, since they change in
        // separate steps.
        TestSupport.idleUntil(() -> server.payments.paid("7102") && gate.isPremium);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.paymentID) != null);
        assertEquals("pay_T1", dialogText(R.id.paymentID));
        assertEquals("₹499", dialogText(R.id.paidAmount));
        assertEquals("Premium Member", gate.payButton.getText().toString());
        assertEquals("499", TestSupport.server().payments.byFarm.get("7102").amount);

        // A new screen built from the same intent must learn from the server that the farm is
        // paid. It then disables the pay button and shows the expiry date.
        PaymentGate again = Robolectric.buildActivity(PaymentGate.class, gate.getIntent()).setup().get();
        TestSupport.idleUntil(() -> again.isPremium && !again.payButton.isEnabled());
        assertTrue(again.validityText.getText().toString().startsWith("Valid till "));
    }

    @Test
    public void paymentErrorCodesShowTheirAlerts() throws Exception {
        PaymentGate gate = open("7103", "tank");
        // Each code maps to its own message. Code 4, unlike the others, shows the PaymentData's
        // JSON as it was passed in.
        String[][] cases = {{"0", "Error: Payment Canceled"}, {"2", "Error: Network Error"}, {"3", "Error: Invalid Options"},
                {"6", "Error: TLS Network Error"}, {"4", "{\"error\":\"declined\"}"}};
        for (String[] c : cases) {
            // The description argument "x" never appears in any expected text.
            gate.onPaymentError(Integer.parseInt(c[0]), "x", data(null, null, "{\"error\":\"declined\"}"));
            assertEquals("Payment Failed!", dialogText(R.id.dialog_title));
            assertEquals(c[1], dialogText(R.id.dailog_desc));
        }
        assertFalse(TestSupport.server().payments.paid("7103"));
    }
}
