/*
 * Routes a click to one of five screen actions chosen by the index given at construction, and
 * casts the stored target to the type that index expects. Indexes 0 and 1 close a screen through
 * its back handling, and 2 marks Hindi as the chosen language. Index 3 recentres the terrace map
 * on the last fix once GPS is on, and any other index starts the polyhouse walk-drawing flow after
 * permission and GPS checks. The caller must pair index and target correctly, because a mismatched
 * non-null target throws ClassCastException on click.
 */
package app.renletia.handlers;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.ContactUs;
import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

public final class ActivityClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Host whose type must match index: ContactUs for 0, NotificationList for 1, ChangeLanguage
     * for 2, AddGardenTerrace for 3, and NewhomeFragment for anything else.
     */
    public final Object target;

    public ActivityClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.index) {

            case 0:
                ((ContactUs) this.target).onBackPressed();
                break;
            case 1:
                ((NotificationList) this.target).onBackPressed();
                break;
            case 2:
                ChangeLanguage language = (ChangeLanguage) this.target;
                // Resets the language buttons first, so only the Hindi button shows the rounded
                // selected background afterwards.
                language.resetLanguageBackgrounds();
                language.hindiButton.setBackgroundResource(R.drawable.button_bg_rounded);
                language.selectedLanguage = "hi";
                break;
            case 3:
                AddGardenTerrace terrace = (AddGardenTerrace) this.target;
                // Clicks are ignored until the terrace screen sets initialized.
                if (terrace.initialized) {
                    // Both the clear-map and get-coordinates buttons are hidden together, based
                    // only on whether the clear-map button is visible.
                    if (terrace.clearMapButton.getVisibility() == View.VISIBLE) {
                        terrace.clearMapButton.setVisibility(View.GONE);
                        terrace.getLatLngButton.setVisibility(View.GONE);
                    }
                    if (!terrace.locationManager.isProviderEnabled("gps")) {
                        terrace.showGpsDisabledDialog();
                    } else {
                        terrace.updateCount = 0;
                        terrace.ensureLocationService();
                        // A coordinate of exactly 0.0 counts as no fix. Latitude 12.9 with
                        // longitude 0.0 skips the camera move even when lastLatLng is set.
                        if (terrace.latitude != 0.0 && terrace.longitude != 0.0) {
                            LatLng latLng = terrace.lastLatLng;
                            if (latLng != null) {
                                // Zoom 18 with no tilt and bearing 0. Returning here skips the
                                // second counter reset below.
                                CameraPosition position = new CameraPosition(latLng, 18.0F, 0.0F, 0.0F);
                                terrace.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                                return;
                            }
                        }
                        terrace.updateCount = 0;
                    }
                }
                break;
            default:
                NewhomeFragment fragment = (NewhomeFragment) this.target;
                Context context = fragment.context;
                // A fragment without a context does nothing. Permission is checked before GPS, and
                // each missing step opens its own dialog instead of the walk dialog.
                if (context != null) {
                    if (fragment.hasLocationPermission(context)) {
                        if (!NewhomeFragment.isGpsEnabled(context)) {
                            fragment.showGpsDisabledDialog(context);
                        } else {
                            fragment.showWalkDrawDialog(context, "polyhouse");
                        }
                    } else {
                        fragment.showLocationPermissionDialog(context);
                    }
                }
                break;
        }
    }
}
