/*
 * Handles the server's list of images. It hides the loading dialog and scans for the entry whose
 * Image_ID text equals the requested id. On the first match it asks the full-screen image screen
 * to fetch the advisory for that image URL, id and crop. A null reply, a JSON error or no match
 * ends in a "No data" error alert.
 */
package app.renletia.handlers;

import com.android.volley.Response;
import com.norlelio.renletia.ViewFullscreenImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;
import app.tasks.TextUtil;

public final class ImageLookupResponseListener implements Response.Listener<String> {

    public final ViewFullscreenImage activity;
    public final String imgid;
    public final String cropname;

    public ImageLookupResponseListener(ViewFullscreenImage activity, String imgid, String cropname) {
        this.activity = activity;
        this.imgid = imgid;
        this.cropname = cropname;
    }

    @Override
    public final void onResponse(String response) {
        LoadingDialog.show(activity, false);
        TextUtil.printLine("retrive images:", response, System.out);
        boolean found = false;
        if (response != null) {
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // These values are read but not kept, so an entry missing any of these keys
                    // throws JSONException and ends the scan.
                    jsonObject.getString("Image_Name");
                    String imageUrl = jsonObject.getString("Image_URL");
                    String imageId = jsonObject.getString("Image_ID");
                    jsonObject.getString("Comments");
                    jsonObject.getString("flag");
                    if (imgid.equals(imageId)) {
                        found = true;
                        activity.fetchAdvisory(imageUrl, Integer.parseInt(imgid), cropname);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!found) {
            AlertDialogs.show(activity, "Error", "No data avaliable", false);
        }
    }
}
