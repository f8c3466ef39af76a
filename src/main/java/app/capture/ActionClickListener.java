/*
 * Routes a view click to one of several screen actions, chosen by the integer code given at
 * construction, and casts the stored target to the screen type that code expects. Code 0 runs a
 * chain of checks on a capture screen: image count, camera, storage and location permission, then
 * GPS. It opens the camera only when every check passes. Codes 1 to 5 open a web page, confirm
 * deleting all notifications, pick a language, show a basemap notice, or gate a walk-and-draw
 * dialog. Any other code dismisses an AlertDialog target, and a target whose runtime type does not
 * match its code makes the cast throw ClassCastException.
 */
package app.capture;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.ContactUs;
import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.io.File;

import app.util.AppUtils;
import app.dialogs.DialogButtonListener;
import app.dialogs.AlertDialogs;
import app.dialogs.InfoDialog;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick: 0 to 5 each have a branch, and every other value falls
     * to default.
     */
    public final int action;
    /**
     * The screen or dialog the chosen branch acts on; its type must match action.
     */
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        CaptureImage2 captureImage;
        switch (action) {
            case 0: {
                captureImage = (CaptureImage2) this.target;
                // Capture goes ahead only while pendingRequests is at most 4. For example, 4
                // continues to the permission checks, while 5 shows the limit-reached dialog.
                if (captureImage.pendingRequests <= 4) {
                    // Camera, storage and location are checked in that order. The first missing
                    // one is requested and the click ends there, so after granting it the user
                    // must tap again.
                    boolean hasCameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(captureImage, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
                    if (hasCameraPermission) {
                        System.out.println("camera granted");
                        if (AppUtils.hasStoragePermission(captureImage)) {
                            System.out.println("Storage granted");
                            if (AppUtils.hasLocationPermission(captureImage)) {
                                System.out.println("loc granted");
                                LocationManager locationManager = (LocationManager) captureImage.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                                // Only the GPS provider counts here; a device with only network
                                // location enabled gets the GPS dialog.
                                boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                if (isGpsProviderEnabled) {
                                    // Started before the camera opens, so it is already running
                                    // while the photo is taken.
                                    AppUtils.ensureLocationServiceRunning(captureImage);
                                    // Clears any audio name left from an earlier capture.
                                    captureImage.audioFileName = "";
                                    // Every capture reuses the same temppic/Camera.jpg path. An
                                    // existing file is deleted, and otherwise the parent folder is
                                    // created, so the camera always writes a fresh file.
                                    captureImage.tempFile = new File(new File(captureImage.getExternalFilesDir("temppic").getAbsolutePath()), "Camera.jpg");
                                    if (captureImage.tempFile.exists()) {
                                        captureImage.tempFile.delete();
                                    } else {
                                        captureImage.tempFile.getParentFile().mkdirs();
                                    }
                                    System.out.println("output: " + captureImage.tempFile.getAbsolutePath());
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    // Content URI from the file provider for this authority; the
                                    // write permission lets the camera app write to it.
                                    Uri uri = androidx.core.content.FileProvider.getUriForFile(captureImage, "com.norlelio.renletia.provider", captureImage.tempFile);
                                    // "output" is the standard extra key that tells the camera app
                                    // to write the full-size image to this URI.
                                    intent.putExtra("output", uri);
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    try {
                                        // The capture result comes back through cameraLauncher on
                                        // the capture screen; a device with no camera app only
                                        // gets a toast.
                                        captureImage.cameraLauncher.launch(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(captureImage, "Camera error", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // With GPS off, the user sees both the GPS dialog and a short
                                    // toast, and the camera is not opened.
                                    captureImage.showGpsDialog();
                                    Toast.makeText(captureImage, captureImage.getString(R.string.plzenablegps), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                captureImage.showLocationPermissionDialog();
                            }
                        } else {
                            AppUtils.requestStoragePermissions(captureImage);
                        }
                    } else {
                        // Request code 12399 identifies this camera request in the screen's
                        // permission result callback.
                        androidx.core.app.ActivityCompat.requestPermissions(captureImage, new String[]{"android.permission.CAMERA"}, 12399);
                    }
                } else {
                    // Shown with false as its last argument, telling the user to delete old images
                    // before adding new ones.
                    AlertDialogs.show(captureImage, captureImage.getString(R.string.image_limit_reached), captureImage.getString(R.string.to_upload_new_images_delete_old), false);
                }
                return;
            }
            case 1: {
                ContactUs contactUs = (ContactUs) this.target;

                // Hands the address to whatever app handles a VIEW intent for it.
                contactUs.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://company.example/")));
                return;
            }
            case 2: {
                NotificationList notificationList = (NotificationList) this.target;

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(notificationList);
                // Confirmation before deleting all notifications. "Yes" hands over to
                // app.dialogs.ActionClickListener with kind 0.
                alertBuilder.setMessage("Do you want to delete all Notifications?");
                alertBuilder.setPositiveButton("Yes", new app.dialogs.ActionClickListener(notificationList, 0));
                // "No" only gets DialogButtonListener kind 0; no notifications are touched.
                alertBuilder.setNegativeButton("No", new DialogButtonListener(0));
                alertBuilder.show();
                return;
            }
            case 3: {
                ChangeLanguage changeLanguage = (ChangeLanguage) this.target;

                // All language backgrounds are reset first, so only the tapped button looks
                // selected.
                changeLanguage.resetLanguageBackgrounds();
                changeLanguage.kannadaButton.setBackgroundResource(R.drawable.button_bg_rounded);
                // The code "kn" is only recorded here; this click applies no locale.
                changeLanguage.selectedLanguage = "kn";
                return;
            }
            case 4: {
                AddGardenTerrace addGardenTerrace = (AddGardenTerrace) this.target;

                String title = addGardenTerrace.getString(R.string.basemap);
                String message = addGardenTerrace.getString(R.string.basemap_disclamer);

                // Shows the basemap title and disclaimer strings in an info dialog.
                InfoDialog.show(addGardenTerrace, title, message);
                return;
            }
            case 5: {
                NewhomeFragment newhomeFragment = (NewhomeFragment) this.target;
                Context context = newhomeFragment.context;
                // The click does nothing while the fragment has no context.
                if (context == null) return;

                // Checks run in order: location permission first, then GPS, and only when both
                // pass does the walk-and-draw dialog open with "farm".
                if (!newhomeFragment.hasLocationPermission(context)) {
                    newhomeFragment.showLocationPermissionDialog(context);
                } else if (!NewhomeFragment.isGpsEnabled(context)) {
                    newhomeFragment.showGpsDisabledDialog(context);
                } else {
                    newhomeFragment.showWalkDrawDialog(context, "farm");
                }
                return;
            }
            default: {
                // Default branch: the target must be an AlertDialog, and the click just dismisses
                // it.
                AlertDialog actionDialog = (AlertDialog) this.target;

                actionDialog.dismiss();
                return;
            }
        }
    }
}
