/*
 * Links the crop search box to the crop type spinner. A picked suggestion moves the spinner to
 * that crop, and then the box is cleared and the keyboard hidden.
 */
package app.farm.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.norlelio.renletia.FarmOperations.FarmInputs;

import java.util.Arrays;

import app.util.AppUtils;

/** A crop picked in the search box selects the same crop in the crop type spinner. */
public final class CropItemClickListener implements AdapterView.OnItemClickListener {
    public final FarmInputs farmInputs;
    public final String[] crops;
    public final String[] englishCrops;
    public final AutoCompleteTextView textView;

    public CropItemClickListener(FarmInputs farmInputs, String[] crops, String[] englishCrops, AutoCompleteTextView textView) {
        this.farmInputs = farmInputs;
        this.crops = crops;
        this.englishCrops = englishCrops;
        this.textView = textView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is within the filtered list, so the chosen text is looked up in the full array.
        String chosen = (String) parent.getItemAtPosition(position);
        // crops must be in the spinner's order, because the index found here is used as the
        // spinner position.
        int index = Arrays.asList(crops).indexOf(chosen);
        // Text that is not in crops gives -1 and leaves the spinner where it was.
        if (index != -1) {
            farmInputs.cropTypeSpinner.setSelection(index);
        }
        // The box is emptied in every case, so the next search starts from blank.
        textView.setText("");
        AppUtils.hideKeyboard(farmInputs);
    }
}
