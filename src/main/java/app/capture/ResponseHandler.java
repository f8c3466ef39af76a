/*
 * Handles successful Volley responses for the image-capture and home screens, and date picks on
 * the farm screen. kind picks the Volley branch and owner is cast to the screen that branch
 * expects. The capture branch parses a JSON array of image records into CaptureImage2's list,
 * counter and grid adapter. The home branch matches share-farm result text to an alert. onDateSet
 * formats the picked date and loads the matching NDCI image from FarmDetails.ndciPngData.
 */
package app.capture;

import android.view.View;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;
import app.model.CapturedImage;
import app.ui.CapturedImageAdapter;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements com.android.volley.Response.Listener, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {
    /**
     * Kind 0 expects a CaptureImage2 owner and any other value a NewhomeFragment. onDateSet
     * ignores kind and always casts owner to FarmDetails.
     */
    public final int kind;
    public final Object owner;

    public ResponseHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object result) {
        switch (kind) {
            case 0:
                CaptureImage2 act = (CaptureImage2) owner;
                String response = (String) result;
                // The loading dialog is closed before parsing, so it goes away even when the
                // response is null or malformed. A null response changes nothing else.
                LoadingDialog.show(act, false);
                if (response != null) {
                    try {
                        JSONArray array = new JSONArray(response);
                        // The list is replaced, not appended to, so each response stands for the
                        // whole set of images.
                        act.imageItems = new ArrayList<>();
                        // An empty array (the last image deleted) resets the count and shows the
                        // message; the grid still gets a new, empty adapter.
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each entry needs Image_Name, Image_URL, Image_ID, Comments and
                                // flag as keys. Comments is read only for that check and its value
                                // is dropped. A missing key throws JSONException and jumps to the
                                // catch below.
                                JSONObject jsonObject = array.getJSONObject(i);
                                String name = jsonObject.getString("Image_Name");
                                String URL = jsonObject.getString("Image_URL");
                                String id = jsonObject.getString("Image_ID");
                                jsonObject.getString("Comments");
                                String flag = jsonObject.getString("flag");
                                act.imageItems.add(new CapturedImage(name, URL, id, flag));
                                try {
                                    // fileCounter only grows, to the highest numeric id seen: ids
                                    // 3, 7 and 5 leave it at 7 if it started lower. A non-numeric
                                    // id is logged and skipped without ending the loop.
                                    if (act.fileCounter < Integer.parseInt(id)) act.fileCounter = Integer.parseInt(id);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // pendingRequests holds the image count. ScreenClickListener action 0
                            // allows another pick only while it is 4 or less.
                            act.pendingRequests = act.imageItems.size();
                            act.noImagesText.setVisibility(View.GONE);
                        } else {
                            act.pendingRequests = 0;
                            act.noImagesText.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e1) {
                        // A parse failure returns early and leaves the old adapter on the grid,
                        // while imageItems may hold only the entries parsed before the error.
                        act.noImagesText.setVisibility(View.VISIBLE);
                        e1.printStackTrace();
                        return;
                    }
                    try {
                        // A fresh adapter is set after every successful parse. Any exception here
                        // falls back to showing the no-images message.
                        act.gridAdapter = new CapturedImageAdapter(act, act.imageItems);
                        act.localImageGrid.setAdapter(act.gridAdapter);
                        act.gridAdapter.notifyDataSetChanged();
                    } catch (Exception exception) {
                        act.noImagesText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                NewhomeFragment ctx = (NewhomeFragment) owner;
                String res = (String) result;
                LoadingDialog.show(ctx.context, false);
                if (res != null) {
                    // Messages are matched by substring in this order and the first hit wins. Text
                    // that matches none closes the loading dialog and shows nothing.
                    if (res.contains("Sender and Reciever Phone number same")) {
                        AlertDialogs.show(ctx.context, "Sender and Reciever Phone number cannot be same", "You cannot share farm to your phone number. Please enter receivers phone number", false);
                    } else if (res.contains("Phone Number not found")) {
                        AlertDialogs.show(ctx.context, "Phone Number not found", "The pnone number you entered is not registered in Agrovista.", false);
                    } else if (res.contains("shared farms credentials saved")) {
                        // Only a successful share closes the category dialog; the other results
                        // leave it open.
                        if (ctx.categoryDialog != null && ctx.categoryDialog.isShowing()) {
                            ctx.categoryDialog.dismiss();
                        }
                        AlertDialogs.show(ctx.context, "Farm Shared Successfully", "Your farm is shared successfully", false);
                    } else if (res.contains("Farm is already shared")) {
                        AlertDialogs.show(ctx.context, "Farm already shared", "This farm is already shared with the user", false);
                    }
                }
                break;
        }
    }

    // Date picked: shows the NDCI image recorded for that date, if any
    @Override
    public final void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        FarmDetails farmDetails = (FarmDetails) owner;
        // monthOfYear is zero-based in this picker, so 1 is added before formatting.
        int month = monthOfYear + 1;
        String datetime = dayOfMonth + "/" + month + "/" + year;
        String month_str = String.valueOf(month);
        String day_str = String.valueOf(dayOfMonth);
        System.out.println("Selected Dateqqq:" + datetime + "length m:" + month_str.length() + " d:" + day_str.length());
        // Padding builds a yyyyMMdd key to match ndciPngData dates. Day 5 of month index 2 gives
        // month 3, so the key ends in 0305 while the shown text stays unpadded as 5/3/year.
        if (month_str.length() == 1) month_str = "0" + month_str;
        if (day_str.length() == 1) day_str = "0" + day_str;
        String dateString = year + month_str + day_str;
        System.out.println("Selected Date2 Value:" + dateString + " " + datetime);
        farmDetails.ndciChosenDate.setText(datetime);
        farmDetails.ndciImage.setVisibility(View.VISIBLE);
        // The earlier date's image is cleared first, so a date without a record shows none.
        com.bumptech.glide.Glide.with(farmDetails).clear(farmDetails.ndciImage);
        // Only the first entry with an equal date is loaded.
        for (int i = 0; i < farmDetails.ndciPngData.size(); i++) {
            if (dateString.equals(farmDetails.ndciPngData.get(i).date)) {
                System.out.println("Selected Date png url:" + farmDetails.ndciPngData.get(i).value);
                farmDetails.loadImage(farmDetails.ndciPngData.get(i).value, farmDetails.ndciImage);
                break;
            }
        }
    }
}
