package app.farm.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norlelio.renletia.FarmOperations.FarmInputs;

import app.util.AppConstants;

/** Variety spinner of the farm's stored Date Palm crop. */
public final class SowingSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final FarmInputs farmInputs;

    public SowingSpinnerListener(FarmInputs farmInputs) {
        this.farmInputs = farmInputs;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        farmInputs.selectedVariety = AppConstants.DATE_VARIETIES[position];
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        farmInputs.selectedVariety = AppConstants.DATE_VARIETIES[0];
    }
}
