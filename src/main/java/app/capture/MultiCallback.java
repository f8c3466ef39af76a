/*
 * One class serves as four unrelated callbacks, and each casts the single target to the type it
 * needs. An image picker result expects CaptureImage2, a Volley error expects FarmDetails, and a
 * Volley farm-list response expects NewhomeFragment. As a Firebase component factory it hands back
 * the target itself. A target of the wrong type compiles but fails with ClassCastException when
 * that callback runs. The picker path either builds a multi-image preview dialog or decodes,
 * rotates, stamps and previews one image, while the response path turns a JSON farm array into
 * FarmItem objects and refreshes the fragment's list.
 */
package app.capture;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import app.dialogs.AlertDialogs;
import app.model.FarmItem;
import app.ui.ImagePathAdapter;
import app.util.FilePathResolver;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public final class MultiCallback implements ActivityResultCallback, Response.ErrorListener, Response.Listener, ComponentFactory {
   /**
    * Held as Object because its real type depends on which callback interface this instance is
    * registered for.
    */
   public final Object target;

   public MultiCallback(Object target) {
      this.target = target;
   }

   @Override
   public void onActivityResult(Object output) {
      CaptureImage2 target = (CaptureImage2)this.target;
      ActivityResult result = (ActivityResult)output;
      // Any other result code, including a cancelled picker, only shows the unable-to-get-photo
      // toast.
      if (result.getResultCode() == Activity.RESULT_OK) {
         Intent data = result.getData();
         // A RESULT_OK with null data, or with neither clip data nor a single URI, ends here
         // without any message.
         if (data != null) {
            ArrayList<String> arrayPathsList = new ArrayList<>();
            if (data.getClipData() != null) {
               System.out.println("data: " + data.getClipData().getItemCount());
               // The number of slots shrinks with target.pendingRequests. For example, with
               // pendingRequests 1 only selections of at most 3 items, the count that the limit
               // message states, reach the preview.
               if (data.getClipData().getItemCount() <= 4 - target.pendingRequests) {
                  ClipData clipData = data.getClipData();

                  for(int i = 0; i < clipData.getItemCount(); ++i) {
                     ClipData.Item item = clipData.getItemAt(i);
                     // Null clip items are skipped, so the preview list can hold fewer paths than
                     // the selection count.
                     if (item != null) {
                        Uri uri = item.getUri();
                        System.out.println("clip uri: " + uri);
                        // The resolved paths are collected once, and the same list backs both the
                        // preview adapter and SaveClickListener.
                        arrayPathsList.add(FilePathResolver.getPath(target, uri));
                     }
                  }

                  AlertDialog.Builder builder = new AlertDialog.Builder(target, R.style.my_dialog);
                  View dialogView = target.getLayoutInflater().inflate(R.layout.dailog_imagelist_preview, null);
                  ListView img_previewlist = dialogView.findViewById(R.id.img_previewlist);
                  EditText edttxtcomment = dialogView.findViewById(R.id.edttxtcomment);
                  // The record label and play button are stored on the activity rather than kept
                  // as locals, so code that holds only the activity can reach these dialog views.
                  target.recordPathText = (TextView)dialogView.findViewById(R.id.recPathName);
                  Button cancelbtn = dialogView.findViewById(R.id.cancelbtn);
                  Button recordButton = dialogView.findViewById(R.id.recordButton);
                  Button okbtn = dialogView.findViewById(R.id.okbtn);
                  target.playPauseImage = (ImageView)dialogView.findViewById(R.id.playPauseBtn);
                  img_previewlist.setAdapter(new ImagePathAdapter(target, arrayPathsList));
                  builder.setView(dialogView);
                  AlertDialog previewDialog = builder.create();
                  // show is called here only when isShowingAfterSetup returns false.
                  if (!app.util.DialogStyleHelper.isShowingAfterSetup(0, previewDialog.getWindow(), previewDialog)) {
                     previewDialog.show();
                  }

                  // Cancel and OK are the only ways out of this dialog, and both listeners receive
                  // previewDialog so they can close it.
                  previewDialog.setCancelable(false);
                  cancelbtn.setOnClickListener(new ConfirmClickListener(target, previewDialog));
                  recordButton.setOnClickListener(new ClickHandler(0, target));
                  target.playPauseImage.setOnClickListener(new SwitchClickListener(target, 0));
                  okbtn.setOnClickListener(new SaveClickListener(target, previewDialog, arrayPathsList, edttxtcomment));
               } else {
                  // The same limit message appears twice, as a snackbar and as a toast.
                  Snackbar.make(target.getWindow().getDecorView().getRootView(), "Images limited to " + (4 - target.pendingRequests), Snackbar.LENGTH_LONG).show();
                  // With pendingRequests 0 the message states 4. At 4 it states 0, so every
                  // multi-selection is refused.
                  Toast.makeText(target.getApplicationContext(), "Images limited to " + (4 - target.pendingRequests), Toast.LENGTH_SHORT).show();
               }
            } else if (data.getData() != null) {
               try {
                  // If decodeFile returns null, the unable-to-get-photo toast is shown, and any
                  // exception thrown in this block leads to the same toast.
                  target.capturedBitmap = BitmapFactory.decodeFile(FilePathResolver.getPath(target, data.getData()));
                  System.out.println("2");
                  if (target.capturedBitmap != null) {
                     System.out.println("3");

                     try {
                        ExifInterface exifInterface = new ExifInterface(FilePathResolver.getPath(target, data.getData()));
                        // A missing orientation tag reads as 1, the EXIF value for an upright
                        // image; getExifRotation maps the tag to the angle that the matrix
                        // applies.
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                        int rotationAngle = ImageUtils.getExifRotation(orientation);
                        Matrix matrix = new Matrix();
                        if (orientation != 0) {
                           matrix.preRotate((float)rotationAngle);
                        }

                        // createBitmap with the matrix returns a full-size rotated copy. If
                        // reading EXIF throws, this step is skipped and thumbnailBitmap is left
                        // unchanged.
                        target.thumbnailBitmap = Bitmap.createBitmap(target.capturedBitmap, 0, 0, target.capturedBitmap.getWidth(), target.capturedBitmap.getHeight(), matrix, false);
                     } catch (IOException e) {
                        e.printStackTrace();
                     }

                     if (target.thumbnailBitmap != null) {
                        // The upright bitmap is stamped with the activity's latitude, longitude
                        // and accuracy and kept as selectedBitmap; only a downscaled copy goes to
                        // the preview.
                        target.selectedBitmap = ImageUtils.drawInfoOverlay(target.thumbnailBitmap, target.latitude, target.longitude, target.accuracy);
                        Bitmap adjustedBitmap = ImageUtils.downscale(target.selectedBitmap);
                        target.showImagePreview(adjustedBitmap);
                     } else {
                        Toast.makeText(target.getApplicationContext(), "adjustedbitmap is null", Toast.LENGTH_SHORT).show();
                     }
                  }
                  else {
                     Toast.makeText(target, target.getString(R.string.unable_to_get_photo), Toast.LENGTH_SHORT).show();
                  }
               } catch (Exception e) {
                  Toast.makeText(target, target.getString(R.string.unable_to_get_photo), Toast.LENGTH_SHORT).show();
               }
            }
         }
      } else {
         Toast.makeText(target, target.getString(R.string.unable_to_get_photo), Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onErrorResponse(VolleyError volleyError) {
      FarmDetails farmDetails = (FarmDetails)this.target;
      // On a request error, both the irrigation card and the no-data
      // view become visible.
      farmDetails.irrigationCard.setVisibility(View.VISIBLE);
      farmDetails.noDataIrrigationText.setVisibility(View.VISIBLE);
      Log.i("test: ", volleyError.toString());
   }

   @Override
   public void onResponse(Object response) {
      // The cast requires a NewhomeFragment target. Swipe-to-refresh is re-enabled as soon as any
      // response arrives, before parsing.
      NewhomeFragment newhomeFragment = (NewhomeFragment)this.target;

      newhomeFragment.swipeRefresh.setEnabled(true);

      // Initialize variables
      String value = null;
      String time = "";

      // Get current time
      Calendar cal = Calendar.getInstance();
      // The hour is formatted as two digits from "00" to "23". Hours 07 through 18 give "AM" and
      // select slot 0 of each forecast pair below. Every other hour gives "PM" and slot 1, so at
      // 06 or 19 the second value is used.
      String currentTime = DateFormat.format("HH", cal.getTime()).toString();

      // Determine AM or PM based on current time
      if (Integer.parseInt(currentTime) >= 7 && Integer.parseInt(currentTime) < 19) {
         time = "AM";
      } else {
         time = "PM";
      }

      // Check if response is not null
      if (response != null) {
         value = (String) response;

         try {
            JSONArray farmsArray = new JSONArray(value);

            // The list is rebuilt from scratch on every successful parse, so no farm from an
            // earlier response is kept.
            newhomeFragment.farmList = new ArrayList<>();

            // Loop through farms

            for (int i = 0; i < farmsArray.length(); i++) {
               // homeJson holds the current farm object on the fragment while its fields are read,
               // including during the keyed parseStringArray calls below.
               newhomeFragment.homeJson = farmsArray.getJSONObject(i);
               String farmID = newhomeFragment.homeJson.getString("FarmID");
               String farmName = newhomeFragment.homeJson.getString("FarmName");
               String cropType = newhomeFragment.homeJson.getString("croptype");
               String cropVariety = "";
               // cropVariety is read only when croptype is non-empty, so a farm without a crop may
               // leave it out.
               if (!cropType.equals("")) {
                  cropVariety = newhomeFragment.homeJson.getString("cropVariety");
               }
               String sowingDate = newhomeFragment.homeJson.getString("sowingdate");
               // Optional keys get defaults: farmCategory "farm", soiltype and the weather fields
               // an empty string, Status "Unpaid" and Expire_status 0.
               String farm_category = "farm";
               if (newhomeFragment.homeJson.has("farmCategory")) {
                  farm_category = newhomeFragment.homeJson.getString("farmCategory");
               }

               String soilType = "";
               if (newhomeFragment.homeJson.has("soiltype")) {
                  soilType = newhomeFragment.homeJson.getString("soiltype");
               }



               String cloudCover = "";
               if (newhomeFragment.homeJson.has("cloudCover")) {
                  String[] cloudCovers = newhomeFragment.parseStringArray("cloudCover");
                  // Cloud cover is only trimmed, while the other slot fields below also have every
                  // apostrophe removed.
                  cloudCover = (time.equalsIgnoreCase("AM") ? cloudCovers[0] : cloudCovers[1]).trim();
               }

               String narrative = "";
               if (newhomeFragment.homeJson.has("narrative")) {
                  String[] narratives = newhomeFragment.parseStringArray("narrative");
                  narrative = (time.equalsIgnoreCase("AM") ? narratives[0] : narratives[1]).replace("'", "").trim();
               }
               String precipChance = "";
               if (newhomeFragment.homeJson.has("precipChance")) {
                  String[] precipChances = newhomeFragment.parseStringArray("precipChance");
                  precipChance = (time.equalsIgnoreCase("AM") ? precipChances[0] : precipChances[1]).replace("'", "").trim();
               }

               String qpfValue = "";
               if (newhomeFragment.homeJson.has("qpf")) {
                  String[] qpfs = newhomeFragment.parseStringArray("qpf");
                  qpfValue = (time.equalsIgnoreCase("AM") ? qpfs[0] : qpfs[1]).replace("'", "").trim();
               }

               String temp = "";
               if (newhomeFragment.homeJson.has("temperature")) {
                  String[] temps = newhomeFragment.parseStringArray("temperature");
                  // This joined form is the fallback. It stays when temps[0] has no dot or when
                  // float parsing fails. With "31.7" and "22.4" both values are truncated, giving
                  // "31-22"; only temps[0] is checked for the dot.
                  temp = temps[0].trim() + "-" + temps[1].trim();
                  if (!temps[0].contains(".")) {
                     temp = temps[0].trim() + "-" + temps[1].trim();
                  } else {
                     try {
                        int t1 = (int) Float.parseFloat(temps[0].trim());
                        int t2 = (int) Float.parseFloat(temps[1].trim());
                        temp = t1 + "-" + t2;
                     } catch (Exception e) {
                        // Do nothing
                     }
                  }
               }

               String chillTemp = "";
               if (newhomeFragment.homeJson.has("temperatureWindChill")) {
                  String[] tempWindChill = newhomeFragment.parseStringArray("temperatureWindChill");
                  chillTemp = (time.equalsIgnoreCase("AM") ? tempWindChill[0] : tempWindChill[1]).replace("'", "").trim();
               }

               String expiryStatus = "Unpaid";
               if (newhomeFragment.homeJson.has("Status")) {
                  expiryStatus = newhomeFragment.homeJson.getString("Status");
               }

               // A present but non-numeric Expire_status makes getLong throw, and the caught
               // exception leaves the value at 0.
               long Expire_status = 0;
               try {
                  if (newhomeFragment.homeJson.has("Expire_status")) {
                     Expire_status = newhomeFragment.homeJson.getLong("Expire_status");
                  } else {
                     Expire_status = 0;
                  }
               } catch (Exception e) {
                  // Do nothing
               }

               double farmAreaInAcers = 0;
               if (newhomeFragment.homeJson.has("Area")) {
                  try {
                     // When Area is present but not a number, the area is computed locally through
                     // farmDao instead.
                     farmAreaInAcers = newhomeFragment.homeJson.getDouble("Area");
                  } catch (Exception e) {
                     try {
                        double farmArea = newhomeFragment.farmDao.calculateFarmArea(farmID);
                        farmAreaInAcers = farmArea * 0.00024710538146717;
                     } catch (Exception e1) {
                        // Do nothing
                     }
                  }
               }

               // An absent, zero or unparsable Area ends here with a local computation. Its result
               // is multiplied by 0.00024710538146717, so 10000 becomes about 2.47. If farmDao
               // throws, the area stays 0.
               if (farmAreaInAcers == 0) {
                  try {
                     double farmArea = newhomeFragment.farmDao.calculateFarmArea(farmID);
                     farmAreaInAcers = farmArea * 0.00024710538146717;
                  } catch (Exception e) {
                     // Do nothing
                  }
               }

               System.out.println("farmArea1: "+farmName+"-"+farmAreaInAcers);

               // Days since sowing are computed per farm here, and "1" is passed as a fixed
               // argument for every item.
               newhomeFragment.farmList.add(new FarmItem(farmID, farmName, cropType, cropVariety, sowingDate,
                       NewhomeFragment.daysSinceDate(sowingDate), farmAreaInAcers, temp, chillTemp, narrative, qpfValue, precipChance, cloudCover, farm_category, soilType, "1", expiryStatus, Expire_status));
            }
            // On success setLoadingState(true) runs after the list is built and populated, and the
            // unconditional setLoadingState(false) at the end then follows it.
            newhomeFragment.setLoadingState(true);
            newhomeFragment.populateRecyclerView();

         } catch (JSONException e) {
            System.out.println("exception  homepagbe" + e);
            // After a parse failure the list is still populated with whatever farms were added
            // before the exception. A body containing "msg" shows the add-new-farm text; anything
            // else shows an error alert.
            newhomeFragment.populateRecyclerView();
            if (value.contains("msg")) { // Check if response contains "msg"
               newhomeFragment.noDataText.setVisibility(View.VISIBLE);
               newhomeFragment.noDataText.setText(newhomeFragment.getString(R.string.add_new_farm_plot));
            } else {
               AlertDialogs.show(newhomeFragment.context, "Error", e.getLocalizedMessage(), false);
            }
            newhomeFragment.setLoadingState(false);
            e.printStackTrace();
         }
      } else {
         // Handle the case where response is null
         if (newhomeFragment.farmAdapter != null) {
            // Without an adapter there is nothing to refresh, so a null response only clears the
            // loading state.
            newhomeFragment.populateRecyclerView();
         }
      }
      newhomeFragment.setLoadingState(false);
   }

   @Override
   public Object create(ComponentContainer container) {
      // As a Firebase ComponentFactory it ignores the container and returns the target as the
      // component instance.
      return this.target;
   }
}
