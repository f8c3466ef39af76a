/*
 * Handles clicks from several screens through one listener class. action selects a branch and
 * target is cast to the screen that branch expects. The branches open the gallery picker on the
 * capture screen after permission and GPS checks, open an email chooser, select Marathi on the
 * language screen, close a dialog on the add-garden screen, or start the tank walk-draw flow on
 * the home screen.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.dialogs.AlertDialogs;
import app.util.AppUtils;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.ContactUs;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

public final class ScreenClickListener implements View.OnClickListener {
    /**
     * Action 0 expects a CaptureImage2 target, 1 ContactUs, 2 ChangeLanguage, 3 AddGardenTerrace,
     * and any other value a NewhomeFragment.
     */
    public final int action;
    public final Object target;

    public ScreenClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                CaptureImage2 act = (CaptureImage2) target;
                // pendingRequests is the image count set by ResponseHandler. Picking is allowed
                // with up to 4 images, and from 5 on the limit dialog appears instead.
                if (act.pendingRequests <= 4) {
                    Toast.makeText(act, "Clicked", Toast.LENGTH_SHORT).show();
                    // Checks run in order: storage permission, then location permission, then the
                    // GPS provider. Each failure asks for the missing piece and stops, so the
                    // gallery opens only after all three pass.
                    if (AppUtils.hasStoragePermission(act)) {
                        System.out.println("Storage granted");
                        if (AppUtils.hasLocationPermission(act)) {
                            System.out.println("loc granted");
                            LocationManager locationManager = (LocationManager) act.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            if (gps) {
                                // The location service is made sure to run before picking, and
                                // audioFileName is blanked for the new pick.
                                AppUtils.ensureLocationServiceRunning(act);
                                System.out.println("latitude;0 " + act.latitude);
                                act.audioFileName = "";
                                Intent in = new Intent();
                                in.setType("image/*");
                                // Only one image can be chosen, through a chooser over apps that
                                // handle ACTION_GET_CONTENT for images. The result returns through
                                // galleryLauncher.
                                in.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                                in.setAction(Intent.ACTION_GET_CONTENT);
                                act.galleryLauncher.launch(Intent.createChooser(in, "Select Picture"));
                            } else {
                                act.showGpsDialog();
                                Toast.makeText(act, act.getString(R.string.plzenablegps), Toast.LENGTH_SHORT).show();
                            }
                        } else act.showLocationPermissionDialog();
                    } else AppUtils.requestStoragePermissions(act);
                } else {
                    AlertDialogs.show(act, act.getString(R.string.image_limit_reached), act.getString(R.string.to_upload_new_images_delete_old), false);
                }
                break;
            case 1:
                Context context = (ContactUs) target;
                // Subject and body start empty; ACTION_SENDTO with a mailto URI limits the chooser
                // to email apps.
                Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
                Email.putExtra(Intent.EXTRA_SUBJECT, "");
                Email.putExtra(Intent.EXTRA_TEXT, "");
                context.startActivity(Intent.createChooser(Email, "Choose an Email client :"));
                break;
            case 2:
                ChangeLanguage language = (ChangeLanguage) target;
                // Every language button's background is reset first, so only Marathi stays
                // highlighted, and selectedLanguage records the code mr.
                language.resetLanguageBackgrounds();
                language.marathiButton.setBackgroundResource(R.drawable.button_bg_rounded);
                language.selectedLanguage = "mr";
                break;
            case 3:
                AddGardenTerrace add = (AddGardenTerrace) target;
                add.dialog.dismiss();
                break;
            default:
                NewhomeFragment newhomeFragment = (NewhomeFragment) target;
                // Nothing happens when the fragment has no context. Otherwise location permission
                // is checked before GPS, and only with both does the walk-draw dialog open in tank
                // mode.
                if (newhomeFragment.context != null) {
                    if (newhomeFragment.hasLocationPermission(newhomeFragment.context)) {
                        if (!NewhomeFragment.isGpsEnabled(newhomeFragment.context)){
                            newhomeFragment.showGpsDisabledDialog(newhomeFragment.context);
                        }
                        else {
                            newhomeFragment.showWalkDrawDialog(newhomeFragment.context, "tank");
                        }
                    } else {
                        newhomeFragment.showLocationPermissionDialog(newhomeFragment.context);
                    }
                }
                break;
        }
    }
}
