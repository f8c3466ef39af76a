/*
 * Handles a pick in the crop search box: the picked name is matched in the shown crop names, and
 * its index picks the English name passed to FarmItemSelectedListener.selectCrop, which stores the
 * crop and sets up the variety controls. crops and englishCrops must be parallel arrays of equal
 * length.
 */
package app.farm.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norlelio.renletia.R;

import java.util.Arrays;

import app.util.AppUtils;

/**
 * Crop search box of the crop popup (AddFarm, AddGardenTerrace): the picked crop is looked up in
 * the shown names, its English name at that index becomes the screen's crop, the selected-crop
 * text names it and the varieties are set up.
 */
public final class CropSearchItemClickListener implements AdapterView.OnItemClickListener {
    public final FragmentActivity screen;
    public final String[] crops;
    public final String[] englishCrops;
    public final AutoCompleteTextView textView;
    public final TextView selectedText;
    public final RelativeLayout varietyLayout;
    public final EditText varietyText;
    public final Spinner varietySpinner;

    public CropSearchItemClickListener(FragmentActivity screen, String[] crops, String[] englishCrops, AutoCompleteTextView textView, TextView selectedText, RelativeLayout varietyLayout, EditText varietyText, Spinner varietySpinner) {
        this.screen = screen;
        this.crops = crops;
        this.englishCrops = englishCrops;
        this.textView = textView;
        this.selectedText = selectedText;
        this.varietyLayout = varietyLayout;
        this.varietyText = varietyText;
        this.varietySpinner = varietySpinner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is within the filtered list, so the chosen text is looked up in the full array.
        String chosen = (String) parent.getItemAtPosition(position);
        // Matching is exact and case-sensitive; a name absent from crops gives -1 and leaves the
        // crop and the selected text unchanged.
        int index = Arrays.asList(crops).indexOf(chosen);
        if (index != -1) {
            // The selected text shows the displayed name, while the screen receives the English
            // one.
            selectedText.setText(screen.getString(R.string.selected_crop) + " " + chosen);
            FarmItemSelectedListener.selectCrop(screen, englishCrops[index], varietyLayout, varietyText, varietySpinner);
        }
        // Clearing the box and hiding the keyboard happen whether or not a crop matched, ready for
        // the next search.
        textView.setText("");
        AppUtils.hideKeyboard(screen);
    }
}
