/*
 * Switches the irrigation screen between its two request modes when the mode switch changes. The
 * checked state goes into isSwitchChecked, which FarmActionListener sends as timeMode with the
 * advice request. Checked shows the frequency card, the clock icon and the time-request labels.
 * Unchecked shows the time card, the calendar icon and the frequency-request labels.
 */
package app.renletia.handlers;

import android.view.View;
import android.widget.CompoundButton;

import com.norlelio.renletia.Irrigation;
import com.norlelio.renletia.R;

public final class IrrigationModeListener implements CompoundButton.OnCheckedChangeListener {
    public final Irrigation irrigation;

    public IrrigationModeListener(Irrigation irrigation) {
        this.irrigation = irrigation;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.irrigation.isSwitchChecked = isChecked;
        // Any shown result belongs to the previous mode, so it is hidden.
        this.irrigation.resultCard.setVisibility(View.GONE);
        if (isChecked) {
            this.irrigation.irrigationTimeCard.setVisibility(View.GONE);
            this.irrigation.irrigationFreqCard.setVisibility(View.VISIBLE);
            this.irrigation.switchText.setText(this.irrigation.getString(R.string.ineedirrigationtime));
            this.irrigation.saveButton.setText(this.irrigation.getString(R.string.geirrigationtime));
            this.irrigation.modeIcon.setImageResource(R.drawable.clock);
        } else {
            this.irrigation.irrigationTimeCard.setVisibility(View.VISIBLE);
            this.irrigation.irrigationFreqCard.setVisibility(View.GONE);
            this.irrigation.switchText.setText(this.irrigation.getString(R.string.ineedfrequencyofirrigation));
            this.irrigation.saveButton.setText(this.irrigation.getString(R.string.getirrigationdays));
            this.irrigation.modeIcon.setImageResource(R.drawable.calendar1);
        }
    }
}
