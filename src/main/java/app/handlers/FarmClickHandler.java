/*
 * Handles two clicks on a FragmentActivity, chosen by kind: kind 0 selects Telugu on a language
 * screen, and any other kind undoes the last point on the farm-boundary map. The undo path removes
 * the drawn line and area overlays, then drops the last marker and its segment and moves
 * lastMarkerPosition back. After that it redraws the line from the first marker to the new last
 * one.
 */
package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddFarm;

import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

public final class FarmClickHandler implements View.OnClickListener {
    public final FragmentActivity fragment;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ChangeLanguage changeLanguage = (ChangeLanguage) this.fragment;
                changeLanguage.resetLanguageBackgrounds();
                changeLanguage.teluguButton.setBackgroundResource(R.drawable.button_bg_rounded);
                changeLanguage.selectedLanguage = "te";
                return;
            default:
                AddFarm addFarm = (AddFarm) this.fragment;
                // The count is taken before the deletion below, so with 4 markers the finish
                // button stays visible even though 3 remain afterwards.
                if (addFarm.markers.size() > 3) {
                    addFarm.finishButton.setVisibility(View.VISIBLE);
                } else {
                    addFarm.finishButton.setVisibility(View.GONE);
                }
                Polyline polylineOverlay = addFarm.polyline;
                // Both overlays are null-checked because either may not have been drawn yet.
                if (polylineOverlay != null) {
                    polylineOverlay.remove();
                }
                Polygon fieldOverlay = addFarm.areaPolygon;
                if (fieldOverlay != null) {
                    fieldOverlay.remove();
                }
                System.out.println("TotalMarker size on long press: " + addFarm.markers.size());
                if (addFarm.markers.size() != 0) {
                    // A lone marker resets the whole map instead of removing one element; with no
                    // markers, nothing is deleted.
                    if (addFarm.markers.size() == 1) {
                        addFarm.resetMap();
                    } else {
                        System.out.println("delete_one_loc:" + addFarm.markers.get(addFarm.markers.size() - 1).getPosition().latitude + " " + addFarm.markers.get(addFarm.markers.size() - 1).getPosition().longitude);
                        addFarm.markers.get(addFarm.markers.size() - 1).remove();
                        addFarm.markers.remove(addFarm.markers.size() - 1);
                        addFarm.updateArea();
                    }
                    // Pops the newest segment off the list and removes it from the map, then
                    // points lastMarkerPosition at the marker that is now last.
                    if (addFarm.markers.size() >= 1) {
                        ((Polyline) addFarm.segments.remove(addFarm.segments.size() - 1)).remove();
                        addFarm.lastMarkerPosition = addFarm.markers.get(addFarm.markers.size() - 1).getPosition();
                    }
                }
                System.out.println("In delete marker, size: " + addFarm.markers.size());
                // A line needs at least two markers, so with one or none left nothing is redrawn.
                if (addFarm.markers.size() > 1) {
                    addFarm.redrawPolyline(addFarm.markers.get(0).getPosition(), addFarm.markers.get(addFarm.markers.size() - 1).getPosition());
                    return;
                }
                return;
        }
    }

    public FarmClickHandler(FragmentActivity fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
