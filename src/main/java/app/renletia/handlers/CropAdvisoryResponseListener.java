/*
 * Handles the server reply to a crop advisory request for one image. It hides the loading dialog
 * and looks for the first entry whose img_id equals the requested id. That advisory is shown on
 * the full-screen image screen when it has content. A null or empty reply, a JSON error, or no
 * usable match falls back to showing the plain image for the crop name. Finding usable content
 * sets the shared one-element flag array, which the caller can also read.
 */
package app.renletia.handlers;

import com.android.volley.Response;
import com.norlelio.renletia.ViewFullscreenImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.LoadingDialog;
import app.tasks.TextUtil;

public final class CropAdvisoryResponseListener implements Response.Listener<String> {

    public final ViewFullscreenImage activity;
    public final int imgid;
    public final String cropname;
    public final boolean[] flag;

    public CropAdvisoryResponseListener(ViewFullscreenImage activity, int imgid, String cropname, boolean[] flag) {
        this.activity = activity;
        this.imgid = imgid;
        this.cropname = cropname;
        this.flag = flag;
    }

    @Override
    public final void onResponse(String response) {
        LoadingDialog.show(activity, false);
        TextUtil.printLine("CropImgAdv: ", response, System.out);
        if (response == null) {
            activity.showImage(cropname);
            return;
        }
        try {
            JSONArray array = new JSONArray(response);
            if (array.length() == 0) {
                activity.showImage(cropname);
                return;
            }
            // The slots hold, in order: crop, disease, disease solution, pest, pest solution, the
            // requested crop name, nutrient deficiency, nutrient management and description.
            String[] data = new String[9];
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String cropName = jsonObject.getString("crop_name");
                String diseaseName = jsonObject.getString("disease_name");
                String diseaseSolution = jsonObject.getString("disease_solution");
                int responseImgId;
                try {
                    // A non-numeric img_id counts as 0, so it matches only a requested id of 0.
                    responseImgId = Integer.parseInt(jsonObject.getString("img_id"));
                } catch (NumberFormatException e) {
                    System.out.println("NumberFormatException" + e);
                    responseImgId = 0;
                }
                String pestName = jsonObject.getString("pest_name");
                String pestSolution = jsonObject.getString("pest_solution");
                String nutrientDeficiency = jsonObject.getString("nutrient_deficiency");
                String nutrientManagement = jsonObject.getString("nutrient_management");
                String description = jsonObject.getString("description");
                System.out.println("imgid: " + imgid + " " + responseImgId);
                if (imgid != responseImgId) {
                    continue;
                }
                data[0] = cropName;
                data[1] = diseaseName;
                data[2] = diseaseSolution;
                data[3] = pestName;
                data[4] = pestSolution;
                data[5] = cropname;
                data[6] = nutrientDeficiency;
                data[7] = nutrientManagement;
                data[8] = description;
                System.out.println("data[8]: " + data[0] + " " + data[0].length());
                // At least one of disease, pest, nutrient deficiency or description must be
                // non-empty. Solutions alone don't count, and with all four empty the plain image
                // is shown.
                if (data[1].length() != 0 || data[3].length() != 0 || data[6].length() != 0
                        || data[8].length() != 0) {
                    flag[0] = true;
                }
                // Only the first entry with a matching image id is used
                break;
            }
            if (flag[0]) {
                activity.showAdvisory(data);
                return;
            }
            activity.showImage(cropname);
        } catch (JSONException e) {
            activity.showImage(cropname);
            e.printStackTrace();
        }
    }
}
