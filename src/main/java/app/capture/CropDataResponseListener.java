/*
 * Handles the crop-data lookup response for a captured image. It hides the loading dialog, parses
 * the body as a JSON array and finds the first entry whose img_id matches imageId. When that entry
 * carries diagnosis text, it opens ViewFullscreenImage with nine fields. A null body, an empty
 * array, a parse error, no match or no diagnosis text all fall back to
 * activity.openFullscreen(cropId).
 */
package app.capture;

import android.content.Intent;

import com.android.volley.Response;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.ViewFullscreenImage;

import app.dialogs.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CropDataResponseListener implements Response.Listener<String> {
    public final CaptureImage2 activity;
    public final String imageId;
    public final String cropId;
    /**
     * Only element 0 is read or written. Because it is an array, the caller holds the same slot
     * that this listener sets.
     */
    public final boolean[] foundFlags;
    public CropDataResponseListener(CaptureImage2 activity, String imageId, String cropId, boolean[] foundFlags) {
        this.activity = activity;
        this.imageId = imageId;
        this.cropId = cropId;
        this.foundFlags = foundFlags;
    }
    @Override
    public void onResponse(String response) {
        CaptureImage2 activity = this.activity;
        String imageId = this.imageId;
        String cropId = this.cropId;
        boolean[] foundFlags = this.foundFlags;
        LoadingDialog.show(activity, false);
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() == 0) {
                    activity.openFullscreen(cropId);
                    return;
                }
                // Slots are 0 crop, 1 disease, 2 disease solution, 3 pest, 4 pest solution, 5
                // cropId, 6 nutrient deficiency, 7 nutrient management and 8 description. They
                // stay null until an entry matches.
                String[] data = new String[9];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws JSONException when a key is missing, which lands in the
                    // outer catch and the fallback screen.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String crop_name = jsonObject.getString("crop_name");
                    String disease_name = jsonObject.getString("disease_name");
                    String disease_solution = jsonObject.getString("disease_solution");
                    int img_id;
                    try {
                        // Parsing and re-stringing normalises the id: "0012" becomes 12 and
                        // matches imageId "12" but not "0012". A non-numeric id becomes 0.
                        img_id = Integer.parseInt(jsonObject.getString("img_id"));
                    } catch (NumberFormatException e) {
                        System.out.println("NumberFormatException" + e);
                        img_id = 0;
                    }
                    String pest_name = jsonObject.getString("pest_name");
                    String pest_solution = jsonObject.getString("pest_solution");
                    String nutrient_deficiency = jsonObject.getString("nutrient_deficiency");
                    String nutrient_management = jsonObject.getString("nutrient_management");
                    String description = jsonObject.getString("description");
                    System.out.println("imgid: " + imageId + " " + img_id);
                    if (imageId.equals(String.valueOf(img_id))) {
                        data[0] = crop_name;
                        data[1] = disease_name;
                        data[2] = disease_solution;
                        data[3] = pest_name;
                        data[4] = pest_solution;
                        data[5] = cropId;
                        data[6] = nutrient_deficiency;
                        data[7] = nutrient_management;
                        data[8] = description;
                        System.out.println("data[8]: " + data[0] + " " + data[0].length());
                        // The crop name and the two solution fields alone do not count. At least
                        // one of disease, pest, nutrient deficiency or description must be
                        // non-empty.
                        if (data[1].length() != 0 || data[3].length() != 0 || data[6].length() != 0 || data[8].length() != 0) {
                            foundFlags[0] = true;
                        }
                        // only the first entry matching the image id is used
                        break;
                    }
                }
                if (foundFlags[0]) {
                    Intent intent = new Intent(activity, ViewFullscreenImage.class);
                    intent.putExtra("array", data);
                    activity.startActivity(intent);
                } else {
                    activity.openFullscreen(cropId);
                }
            } catch (JSONException e) {
                activity.openFullscreen(cropId);
                e.printStackTrace();
            }
        } else {
            activity.openFullscreen(cropId);
        }
    }
}
