/*
 * Switches the satellite screen to the index named on the tapped button. Before any branch, it
 * clears the shown image and chosen date and stores the label in the static
 * ViewSatdata.selectedProduct. The switch then resets the chart, selects the product, styles the
 * button and points currentDates at that index's date list. The chart, farm name and date lists
 * are static on ViewSatdata, so a click changes state seen by the whole screen class, not only by
 * this button.
 */
package app.renletia.handlers;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.norlelio.renletia.ViewSatdata;

public final class SatelliteIndexClickListener implements View.OnClickListener {
    public final ViewSatdata satdata;
    /**
     * Its text is read on each click, so changing the label changes which branch runs.
     */
    public final Button button;

    public SatelliteIndexClickListener(ViewSatdata satdata, Button button) {
        this.satdata = satdata;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        ViewSatdata sd = this.satdata;
        Button btn = this.button;
        
        // Image and date are cleared first, so the old index's picture never stays beside the new
        // title, even when the label matches no branch.
        sd.pngView.setImageBitmap(null);
        sd.chosenDateView.setText("");
        System.out.println("Btn clicked: " + btn.getText());
        btn.setEnabled(true);
        String selectedProduct = btn.getText().toString();
        System.out.println("farmID: " + sd.farmId);
        // Stored before the switch, so a label that matches no case is still recorded here, while
        // the chart, titles and currentDates stay as they were.
        ViewSatdata.selectedProduct = selectedProduct;
        String product = btn.getText().toString();
        // A String switch compares with equals, so labels must match exactly, including case and
        // the single spaces in CI GREEN and CI RED EDGE; NDVI matches but Ndvi matches nothing.
        switch (product) {
            // Every branch runs the same steps: reset the chart, show the calendar button, select
            // (selectProduct also asks pngLoader for the series, once), colour and highlight the
            // button, point currentDates at that index's list and set both titles.
            case "NDVI":
                // lineChart is static on ViewSatdata, so clearing it here empties the chart for
                // the whole screen before the new series is requested.
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                // This value equals the label already stored in ViewSatdata.selectedProduct, so
                // both hold the same text.
                selectedProduct = "NDVI";
                sd.selectProduct(selectedProduct);
                // In every branch the colour is set before highlightButton, so anything
                // highlightButton does to the button comes after it.
                btn.setTextColor(Color.parseColor("#226688"));
                // currentDates receives a reference to the static list, not a copy, so later
                // changes to ndviDates show through it.
                sd.currentDates = ViewSatdata.ndviDates;
                sd.titleView.setText("NDVI");
                // With farmName North, this reads North | NDVI.
                sd.farmNameView.setText(ViewSatdata.farmName + " | NDVI");
                sd.highlightButton(btn);
                break;
            // From here on, the branches set the titles before the colour and the date list; only
            // the order of these independent setters differs from the NDVI branch.
            case "EVI":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "EVI";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("EVI");
                sd.farmNameView.setText(ViewSatdata.farmName + " | EVI");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.eviDates;
                sd.highlightButton(btn);
                break;
            case "NDWI":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "NDWI";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("NDWI");
                sd.farmNameView.setText(ViewSatdata.farmName + " | NDWI");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.ndwiDates;
                sd.highlightButton(btn);
                break;
            case "LSWI":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "LSWI";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("LSWI");
                sd.farmNameView.setText(ViewSatdata.farmName + " | LSWI");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.lswiDates;
                sd.highlightButton(btn);
                break;
            case "SIPI":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "SIPI";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("SIPI");
                sd.farmNameView.setText(ViewSatdata.farmName + " | SIPI");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.sipiDates;
                sd.highlightButton(btn);
                break;
            case "ARI":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "ARI";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("ARI");
                sd.farmNameView.setText(ViewSatdata.farmName + " | ARI");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.ariDates;
                sd.highlightButton(btn);
                break;
            case "CARI":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "CARI";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("CARI");
                sd.farmNameView.setText(ViewSatdata.farmName + " | CARI");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.cariDates;
                sd.highlightButton(btn);
                break;
            case "SM":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "SM";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("SM");
                sd.farmNameView.setText(ViewSatdata.farmName + " | SM");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.smDates;
                sd.highlightButton(btn);
                break;
            // Unlike NDVI and SM, the rvi key is optional in the parsed response, so entries
            // without it hold the text None.
            case "RVI":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "RVI";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("RVI");
                sd.farmNameView.setText(ViewSatdata.farmName + " | RVI");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.rviDates;
                sd.highlightButton(btn);
                break;
            // This label contains a space, unlike the JSON key ci_green read by
            // SatDatesResponseListener.
            case "CI GREEN":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "CI GREEN";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("CI GREEN");
                sd.farmNameView.setText(ViewSatdata.farmName + " | CI GREEN");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.ciGreenDates;
                sd.highlightButton(btn);
                break;
            // Same pattern for CI RED EDGE, whose JSON key is ci_red_edge.
            case "CI RED EDGE":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "CI RED EDGE";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("CI RED EDGE");
                sd.farmNameView.setText(ViewSatdata.farmName + " | CI RED EDGE");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.ciRedEdgeDates;
                sd.highlightButton(btn);
                break;
            // Last case; there is no default, so an unmatched label ends after the common steps
            // above the switch.
            case "NDRE":
                ViewSatdata.lineChart.clear();
                sd.calendarButton.setVisibility(View.VISIBLE);
                selectedProduct = "NDRE";
                sd.selectProduct(selectedProduct);
                sd.titleView.setText("NDRE");
                sd.farmNameView.setText(ViewSatdata.farmName + " | NDRE");
                btn.setTextColor(Color.parseColor("#226688"));
                sd.currentDates = ViewSatdata.ndreDates;
                sd.highlightButton(btn);
                break;
        }
    }
}
