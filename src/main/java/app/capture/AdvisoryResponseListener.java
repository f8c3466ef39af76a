/*
 * Handles the advisory response for one captured image. The body is parsed as a JSON array, and
 * the first entry whose img_id equals imgId fills a nine-slot array. If that entry has any
 * disease, pest, nutrient-deficiency or description text, ViewFullscreenImage opens with the array
 * under the "array" extra. Every other outcome falls back to CaptureImage.openFullscreenImage,
 * including a null body, an empty array, no match or malformed JSON. The loading dialog is hidden
 * first in all cases.
 */
package app.capture;

import android.content.Intent;

import app.dialogs.LoadingDialog;
import com.android.volley.Response;
import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.ViewFullscreenImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final
class AdvisoryResponseListener
		implements Response.Listener {
	public final CaptureImage activity;
	public final int imgId;
	public final String imageName;
	/**
	 * A one-element array shared with the caller; this listener only ever sets it to true.
	 */
	public final boolean[] adviceFound;

    public AdvisoryResponseListener(CaptureImage activity, int imgId, String imageName, boolean[] adviceFound) {
        this.activity = activity;
        this.imgId = imgId;
        this.imageName = imageName;
        this.adviceFound = adviceFound;
    }

    @Override
    final public void onResponse(Object response) {

        String responseText = (String) response;
        CaptureImage captureActivity = activity;
		LoadingDialog.show(captureActivity, false);

        System.out.println("CropImgAdv: " + responseText);
        String imageName = this.imageName;

		boolean[] advFound = adviceFound;

		if (responseText != null ) {

			try {
                // A missing key in any entry makes getString throw JSONException, which abandons
                // the whole loop and falls back to the plain image view.
                JSONArray jsonArray = new JSONArray(responseText);

                if (jsonArray.length() != 0) {
                    String data[] = new String[9];

					for (int j = 0; j < jsonArray.length(); j++) {

						String resultCropName;
						String resultDiseaseName;
						String resultDiseaseSolution;
						String resultPestName;
						String resultPestSolution;
						String resultNutrientDeficiency;
						String resultNutrientManagement;
						String resultDescription;
						int ImgIdResult = 0;

						JSONObject jsonObject = jsonArray.getJSONObject(j);
						resultCropName = jsonObject.getString("crop_name");
						resultDiseaseName = jsonObject.getString("disease_name");
						resultDiseaseSolution = jsonObject.getString("disease_solution");

						try {
							// A non-numeric img_id leaves ImgIdResult at 0, so that entry matches
							// only when imgId is 0; for imgId 7 and img_id "abc" the entry is
							// skipped.
							ImgIdResult = Integer.parseInt(jsonObject.getString("img_id"));
						} catch (NumberFormatException e) {
							System.out.println("NumberFormatException" + e);
						}

						resultPestName = jsonObject.getString("pest_name");
						resultPestSolution = jsonObject.getString("pest_solution");
						resultNutrientDeficiency = jsonObject.getString("nutrient_deficiency");
						resultNutrientManagement = jsonObject.getString("nutrient_management");
						resultDescription = jsonObject.getString("description");

						System.out.println("imgid: " + imgId + " " + ImgIdResult);
						if (imgId == ImgIdResult) {
							// check whether data is available or not

							data[0] = resultCropName;
							// Slots hold, in order: 0 crop, 1 disease, 2 disease solution, 3 pest,
							// 4 pest solution, 5 image name, 6 nutrient deficiency, 7 nutrient
							// management, 8 description.
							data[1] = resultDiseaseName;
							data[2] = resultDiseaseSolution;
							data[3] = resultPestName;
							data[4] = resultPestSolution;
							data[5] = imageName;
							data[6] = resultNutrientDeficiency;
							data[7] = resultNutrientManagement;
							data[8] = resultDescription;
							System.out.println("data[8]: " + data[0] + " " + data[0].length());
							// Crop name and the solution fields do not count. An entry with only
							// pest_name "aphid" sets the flag, while one with all four checked
							// fields empty does not.
							if (data[1].length() != 0 || data[3].length() != 0 || data[6].length() != 0 || data[8].length() != 0) {
								advFound[0] = true;
							}
							// only the first matching entry is used
							break;
						}

					}

					// When the matched entry has no advice text, data is filled but not used, and
					// the plain image opens instead.
					if (advFound[0]) {
						Intent intent_AdvisoryActivity = new Intent(captureActivity, ViewFullscreenImage.class);
						intent_AdvisoryActivity.putExtra("array", data);
						captureActivity.startActivity(intent_AdvisoryActivity);
					} else {
						CaptureImage.openFullscreenImage(captureActivity, imageName);
					}
                } else {
					CaptureImage.openFullscreenImage(captureActivity, imageName);
                }

            } catch (JSONException e) {
				CaptureImage.openFullscreenImage(captureActivity, imageName);
                e.printStackTrace();
			}
		} else {
			CaptureImage.openFullscreenImage(captureActivity, imageName);
		}

	}
}
