/*
 * Keeps FarmInputs.selectedVariety in step with the date palm variety spinner.
 */
package app.farm.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norlelio.renletia.FarmOperations.FarmInputs;

import app.util.AppConstants;

/** Variety spinner of Date palm, chosen or stored for the farm. */
public final class DatePalmVarietySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final FarmInputs farmInputs;

    public DatePalmVarietySpinnerListener(FarmInputs farmInputs) {
        this.farmInputs = farmInputs;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes DATE_VARIETIES directly, so the spinner's list must match that array
        // item for item.
        farmInputs.selectedVariety = AppConstants.DATE_VARIETIES[position];
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // When nothing is selected, the first date palm variety is the default.
        farmInputs.selectedVariety = AppConstants.DATE_VARIETIES[0];
    }
}
