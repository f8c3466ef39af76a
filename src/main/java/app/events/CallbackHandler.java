/*
 * Volley callback that, on error, hides progress and shows a retry dialog on an Irrigation screen,
 * and on success parses a crop JSON response for a FarmDetails screen. The success path updates
 * the stored farm record, flags the home fragment for refresh, reloads the farm details, then
 * builds a per-stage irrigation list from nested objects. The single target is cast differently in
 * each callback, so the caller must pass the screen type matching the listener role the instance
 * is registered in.
 */
package app.events;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.Irrigation;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NewhomeFragment;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import app.model.CropListItem;
import app.tasks.TextUtil;
import app.util.AppUtils;

/**
 * Shared callback for several listener types; the type of the target depends on
 * which of the interfaces is invoked.
 */
public final class CallbackHandler implements Response.ErrorListener, Response.Listener<String> {
    /**
     * Held untyped; each callback casts it, so a mismatched type throws ClassCastException.
     */
    public final Object target;

    public CallbackHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Irrigation irrigation = (Irrigation) target;
        irrigation.showProgress(false);
        irrigation.showErrorDialog(irrigation.getString(R.string.dataunderprocess),irrigation.getString(R.string.tryagainlater));
    }

    @Override
    public final void onResponse(String response) {
        FarmDetails farmDetails = (FarmDetails) target;
        TextUtil.printLine("Response>>>>>>>>>>>> ", response, System.out);
        if (response != null) {
            try {
                String cropName, cropStage, variety = "";

                // Malformed JSON throws here and the catch only logs it, so the update and
                // reload are skipped.
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.has("crop_type")) {
                    cropName = jsonObject.getString("crop_type");
                } else {
                    // A missing crop_type stores an empty crop name rather than failing.
                    cropName = "";
                }
                if (jsonObject.has("crop_stage")) {
                    cropStage = jsonObject.getString("crop_stage");
                }
                if (jsonObject.has("category")) {
                    farmDetails.farmCategory = jsonObject.getString("category");
                }
                if (jsonObject.has("Sowing_date")) {
                    String sowingDt = jsonObject.getString("Sowing_date");
                }
                if (jsonObject.has("variety")) {
                    variety = jsonObject.getString("variety");
                }
                // Spaces in the crop name become underscores, e.g. "Sweet corn" is stored as
                // "Sweet_corn"; both age arguments come from the static FarmDetails.cropAge, not
                // from this response.
                farmDetails.dbHelper.updateFarmDetails(FarmDetails.farmId, cropName.replace(" ", "_"), FarmDetails.cropAge, AppUtils.daysSince(FarmDetails.cropAge), variety);
                NewhomeFragment.refreshPending = true;
                System.out.println("cropAgeCCcropAgeCC" + FarmDetails.cropAge);

                // Runs after the database update but before cropItemList is replaced, so it cannot
                // see the new stage list.
                farmDetails.loadFarmDetails();

                // Kept for the irrigation section; one item per stage/date for IrrigationNew.
                farmDetails.cropInfoJson = jsonObject;
                ArrayList<CropListItem> items = new ArrayList<>();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Only keys whose value is a JSON object are treated as stages; plain string
                    // fields such as crop_type give null and are skipped.
                    JSONObject stage = jsonObject.optJSONObject(key);
                    if (stage != null) {
                        // Each stage object must hold Surface, Sprinkler and Drip objects with
                        // Gross_Irrig and Irrig_freq; any missing one throws JSONException, which
                        // abandons the whole list.
                        JSONObject sur = stage.getJSONObject("Surface"), spr = stage.getJSONObject("Sprinkler"), drip = stage.getJSONObject("Drip");
                        items.add(new CropListItem(key, sur.getString("Gross_Irrig"), sur.getString("Irrig_freq"),
                                spr.getString("Gross_Irrig"), spr.getString("Irrig_freq"), drip.getString("Gross_Irrig"), drip.getString("Irrig_freq")));
                    }
                }
                // The static list is replaced only after every stage parsed, so a parse failure
                // leaves the previous list in place.
                FarmDetails.cropItemList = items;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
