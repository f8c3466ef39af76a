/*
 * Volley success callback for the advisory request. It replaces the static FarmDetails.adviceList
 * with the parsed advices, then shows either the no-data text or the card with the first advice
 * through showAdvisory. Parsing stops at the first bad entry and keeps the advices read before it.
 */
package app.farm;

import android.view.View;

import com.android.volley.Response;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CropAdvice;
import app.model.ImageItem;

/**
 * The farm's crop advisory (cropadvisory/info): an array of advices with Date, Crop_name,
 * Disease (+ Disease_img_url), Pest (+ Pest_img_url), Affected_Part, Mode_of_Spread, Pathogen,
 * Solution, Stage_of_Infection and Symptoms, as the advisory screen reads them. They fill
 * FarmDetails.adviceList and the first one is shown; none shows the no-data text.
 */
public final class CropAdvisoryCallback implements Response.Listener<String> {
    public final FarmDetails farmDetails;

    public CropAdvisoryCallback(FarmDetails farmDetails) {
        this.farmDetails = farmDetails;
    }

    /**
     * Reads the array of image urls under key into ImageItems. A missing key gives an empty list,
     * while a value that is present but not an array throws and ends the parse.
     */
    static ArrayList<ImageItem> images(JSONObject object, String key) throws Exception {
        ArrayList<ImageItem> list = new ArrayList<>();
        JSONArray array = object.has(key) ? object.getJSONArray(key) : new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            list.add(new ImageItem(array.getString(i)));
        }
        return list;
    }

    @Override
    public void onResponse(String response) {
        FarmDetails fd = farmDetails;
        // The progress bar is hidden first, so it stops even when parsing throws.
        fd.pdfProgressBar.setVisibility(View.GONE);
        // The list is replaced before parsing, so after an error it holds only this answer's
        // entries, or none.
        FarmDetails.adviceList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString gives "" for a missing field, so an advice that has neither Disease
                // nor Pest is still added.
                FarmDetails.adviceList.add(new CropAdvice(o.optString("Date"), o.optString("Crop_name"),
                        o.optString("Disease", ""), o.optString("Pest", ""), o.optString("Affected_Part"),
                        o.optString("Mode_of_Spread"), o.optString("Pathogen"), o.optString("Solution"),
                        o.optString("Stage_of_Infection"), o.optString("Symptoms"),
                        images(o, "Disease_img_url"), images(o, "Pest_img_url")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An answer that is not an array also ends here, because the exception is caught and the
        // list stays empty.
        if (FarmDetails.adviceList.size() == 0) {
            fd.advisoryCardView.setVisibility(View.GONE);
            fd.noDataAdvisoryText.setVisibility(View.VISIBLE);
            return;
        }
        fd.noDataAdvisoryText.setVisibility(View.GONE);
        fd.advisoryCardView.setVisibility(View.VISIBLE);
        fd.showAdvisory();
    }
}
