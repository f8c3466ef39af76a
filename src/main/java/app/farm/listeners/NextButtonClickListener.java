/*
 * Checks the crop popup's required fields, then closes it and starts saving on the hosting screen.
 * AddFarm saves through its own submitFarm; for AddGardenTerrace the marked point is formatted
 * into the two coordinate strings postCropData takes, with a progress dialog shown first.
 */
package app.farm.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.addFarms.AddGardenTerrace;

/**
 * Next button of the crop popup (AddFarm, AddGardenTerrace): a crop and a sowing date are
 * required; a shown variety text replaces the spinner's variety. The popup closes and the farm is
 * submitted: AddFarm with its drawn boundary, AddGardenTerrace with its marked point.
 */
public final class NextButtonClickListener implements View.OnClickListener {
    public final FragmentActivity screen;
    public final EditText varietyText;
    public final AlertDialog dialog;

    public NextButtonClickListener(FragmentActivity screen, EditText varietyText, AlertDialog dialog) {
        this.screen = screen;
        this.varietyText = varietyText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Any screen that is not AddFarm is treated as AddGardenTerrace in every cast below.
        boolean isFarm = screen instanceof AddFarm;
        String crop = isFarm ? ((AddFarm) screen).croptype : ((AddGardenTerrace) screen).cropType;
        String sowingDate = isFarm ? ((AddFarm) screen).sowingDate : ((AddGardenTerrace) screen).sowingDate;
        // The crop is checked before the date, so a missing crop is reported first and the popup
        // stays open.
        if (crop.equals("")) {
            Toast.makeText(screen, screen.getString(R.string.crop_type), Toast.LENGTH_SHORT).show();
            return;
        }
        if (sowingDate.equals("")) {
            Toast.makeText(screen, screen.getString(R.string.selectdate), Toast.LENGTH_SHORT).show();
            return;
        }
        // null means the variety came from the spinner, so the screen's stored variety is kept.
        String variety = null;
        if (varietyText.getVisibility() == View.VISIBLE) {
            variety = varietyText.getText().toString().trim();
        }
        dialog.dismiss();
        if (isFarm) {
            AddFarm addFarm = (AddFarm) screen;
            if (variety != null) addFarm.variety = variety;
            addFarm.submitFarm();
            return;
        }
        AddGardenTerrace terrace = (AddGardenTerrace) screen;
        if (variety != null) terrace.cropVariety = variety;
        // The garden is the point marked on the map: center as [lat,lng], coordinates as [lng,lat].
        LatLng point = terrace.marker != null ? terrace.marker.getPosition() : terrace.lastLatLng;
        terrace.progressDialog.setTitle(terrace.getString(R.string.saving));
        terrace.progressDialog.setMessage(terrace.getString(R.string.pleasewait));
        terrace.progressDialog.show();
        // With latitude 12.5 and longitude 77.6 this sends "[12.5,77.6]" and "[77.6,12.5]".
        terrace.postCropData("[" + point.latitude + "," + point.longitude + "]", "[" + point.longitude + "," + point.latitude + "]");
    }
}
