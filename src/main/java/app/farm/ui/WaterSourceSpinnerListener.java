package app.farm.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norlelio.renletia.FarmOperations.FarmInputs;

import app.util.AppConstants;

/** Variety spinner of the farm's stored Paddy-Basmati crop. */
public final class WaterSourceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final FarmInputs farmInputs;

    public WaterSourceSpinnerListener(FarmInputs farmInputs) {
        this.farmInputs = farmInputs;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        farmInputs.selectedVariety = AppConstants.BASMATI_VARIETIES[position];
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        farmInputs.selectedVariety = AppConstants.BASMATI_VARIETIES[0];
    }
}
