/*
 * Restores a stored farm's variety on the variety spinner; it is meant to run after the spinner's
 * adapter has been set.
 */
package app.farm.ui;

import com.norlelio.renletia.FarmOperations.FarmInputs;

/** Selects the farm's stored variety once the variety spinner has its adapter. */
public final class VarietySelectRunnable implements Runnable {
    public final int kind;
    public final FarmInputs farmInputs;

    public VarietySelectRunnable(int kind, FarmInputs farmInputs) {
        this.kind = kind;
        this.farmInputs = farmInputs;
    }

    @Override
    public final void run() {
        farmInputs.varietySpinner.setSelection(farmInputs.varietyIndex);
        // selectedVariety takes the stored name directly rather than the array entry at
        // varietyIndex.
        farmInputs.selectedVariety = farmInputs.initialVariety;
    }
}
