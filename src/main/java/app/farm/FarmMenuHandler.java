/*
 * One class serves two callers, and the constructor decides which. The FarmDetails constructor
 * makes a Volley listener for the payment answer; the NewhomeFragment constructor makes a
 * farm-list item listener. owner and payload are stored as Object and cast back in each callback,
 * so onResponse works only with the first constructor and onFarmItemClick only with the second.
 * The payment result goes to the static FarmDetails.isPaymentLoading, which FarmSections.isLocked
 * reads before any index section opens.
 */
package app.farm;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.FarmOperations.FarmInputs;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.FarmItem;
import app.ui.FarmAdapter;
import app.dialogs.LoadingDialog;

/**
 * Two roles. With a FarmDetails it receives the farm's payment/info answer: a farm whose "Status"
 * is "Paid" and whose "Expire_status" (epoch ms, 0 = none) has not passed is unlocked
 * (FarmDetails.isPaymentLoading = true, premium icons shown, validity text set); anything else
 * leaves every section locked. With the home list it handles taps on a farm card: the edit icon
 * opens FarmInputs, the camera icon CaptureImage2, anything else the farm's FarmDetails.
 */
public final class FarmMenuHandler implements Response.Listener<String>, FarmAdapter.FarmItemListener {
    /**
     * Either a FarmDetails or a NewhomeFragment, depending on the constructor used.
     */
    public final Object owner;
    /**
     * Either the farm id string or the home list's farms, matching owner.
     */
    public final Object payload;

    public FarmMenuHandler(FarmDetails farmDetails, String farmId) {
        this.owner = farmDetails;
        this.payload = farmId;
    }

    public FarmMenuHandler(NewhomeFragment fragment, ArrayList<FarmItem> farms) {
        this.owner = fragment;
        this.payload = farms;
    }

    @Override
    public void onResponse(String response) {
        FarmDetails fd = (FarmDetails) owner;
        // Runs before parsing, so it happens whatever the answer holds.
        LoadingDialog.show(fd, false);
        // These defaults mean a malformed answer, or one with missing fields, leaves the farm
        // unpaid.
        boolean paid = false;
        long expiry = 0;
        try {
            String text = response.trim();
            // Accepts a bare object or an array, and only the first element of an array counts. An
            // empty array throws and leaves the farm unpaid.
            JSONObject info = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
            expiry = info.optLong("Expire_status", 0);
            // Status is compared ignoring case and defaults to "Unpaid". For example, "paid" with
            // expiry 0 unlocks with no end, while "Paid" with an expiry earlier than now stays
            // locked.
            paid = info.optString("Status", "Unpaid").equalsIgnoreCase("Paid")
                    && (expiry == 0 || expiry > System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Written on every answer, so a later unpaid answer locks sections again after an earlier
        // paid one.
        FarmDetails.isPaymentLoading = paid;
        if (paid) {
            fd.showPremiumIcons();
            // With no expiry, the validity text keeps whatever visibility it had.
            if (expiry != 0) {
                // The expiry milliseconds are formatted with the dd/MM/yyyy pattern in the device
                // locale.
                fd.paymentValidityText.setText("Valid till " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(expiry));
                fd.paymentValidityText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onFarmItemClick(View view, int id, int position) {
        NewhomeFragment fragment = (NewhomeFragment) owner;
        // position must index this same list as shown by the adapter, or get throws
        // IndexOutOfBoundsException.
        FarmItem farm = ((ArrayList<FarmItem>) payload).get(position);
        Intent intent;
        if (id == R.id.editfarm) {
            intent = new Intent(fragment.getContext(), FarmInputs.class);
            intent.putExtra("farmid", farm.farmId);
            intent.putExtra("farmname", farm.farmName);
            intent.putExtra("sowingAge", farm.daysOfSowing);
            intent.putExtra("sowingDate", farm.sowingDate);
            intent.putExtra("cropType", farm.cropType);
            intent.putExtra("variety", farm.variety);
        } else if (id == R.id.captureImg) {
            intent = new Intent(fragment.getContext(), CaptureImage2.class);
            intent.putExtra("farmid", farm.farmId);
            intent.putExtra("cropType", farm.cropType);
            intent.putExtra("farmCategory", farm.farmType);
        } else {
            // FarmDetails uses other extra keys (farmId, cropAge, category) than FarmInputs
            // (farmid, sowingAge). Null fields are replaced with "", or with "farm" for the
            // category.
            intent = new Intent(fragment.getContext(), FarmDetails.class);
            intent.putExtra("farmId", farm.farmId);
            intent.putExtra("farmName", farm.farmName);
            intent.putExtra("variety", farm.variety == null ? "" : farm.variety);
            intent.putExtra("cropAge", farm.daysOfSowing == null ? "" : farm.daysOfSowing);
            intent.putExtra("cropType", farm.cropType == null ? "" : farm.cropType);
            intent.putExtra("category", farm.farmType == null ? "farm" : farm.farmType);
            intent.putExtra("soilType", farm.soilType == null ? "" : farm.soilType);
            // area is passed unchanged, with no null substitution.
            intent.putExtra("farmArea", farm.area);
        }
        fragment.startActivity(intent);
    }
}
