/*
 * Handles four kinds of click, chosen by the action code given at construction, and each casts the
 * host to a different screen. Action 0 picks Malayalam on the language screen. Action 1 sends a
 * fixed crop calendar request. Action 2 checks a drawn farm boundary and then either opens the
 * crop details dialog or submits the farm. Any other action toggles the NDTI card on the farm
 * details screen. Opening that card starts one request per zonal record, loads the latest image
 * and shows when the next image is due.
 */
package app.handlers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsLogger;
import app.calendar.CropCalendarErrorListener;
import app.calendar.CropCalendarListener;
import app.capture.MultiClickListener;
import app.farm.DefaultValueErrorListener;
import app.farm.listeners.CropAgeClickListener;
import app.farm.listeners.CropSearchItemClickListener;
import app.farm.listeners.FarmItemSelectedListener;
import app.farm.listeners.NextButtonClickListener;
import app.farm.listeners.SearchTouchListener;
import app.model.DataPoint;
import app.ndti.NdtiResponseListener;
import app.ui.RequestRetryHelper;
import app.util.ActivityTracker;
import app.util.AppUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.util.DialogStyleHelper;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.LoginSignup2.LoginNew;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be the activity type the chosen action casts to; a mismatch throws ClassCastException
     * on click.
     */
    public final FragmentActivity host;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ChangeLanguage changeLanguage = (ChangeLanguage) this.host;
                // Every language background is reset first, so only the Malayalam button ends up
                // highlighted.
                changeLanguage.resetLanguageBackgrounds();
                changeLanguage.malayalamButton.setBackgroundResource(R.drawable.button_bg_rounded);
                // The choice is only stored in selectedLanguage; nothing here applies it.
                changeLanguage.selectedLanguage = "ml";
                return;
            case 1:
                LoginNew loginNew = (LoginNew) this.host;
                // The request has no body. The result is handled only by the two calendar listeners.
                com.android.volley.Request<JSONObject> calendarRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, loginNew.getString(R.string.testServerUrl) + "display/crop/calender?language=hi&crop_type=sesame&crop_age=13&farmid=63995", null, new CropCalendarListener(), new CropCalendarErrorListener());
                // A new request queue is created on every click.
                com.android.volley.RequestQueue calendarQueue = Volley.newRequestQueue(loginNew);
                // Sets a timeout of 40000 ms, no retries and a backoff multiplier of 1.0.
                calendarRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(40000, 0, 1.0f));
                calendarQueue.add(calendarRequest);
                return;
            case 2:
                AddFarm addFarm = (AddFarm) this.host;
                // Fewer than 3 markers, or an area at or above areaLimit, always shows the error
                // dialog, whatever the category.
                if (addFarm.markers.size() >= 3 && addFarm.selectedArea < addFarm.areaLimit) {
                    // Farm and polyhouse open the details dialog, tank submits at once, and any
                    // other category does nothing.
                    if (addFarm.category.equalsIgnoreCase("farm") || addFarm.category.equalsIgnoreCase("polyhouse")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(addFarm, R.style.my_dialog);
                        View inflate = addFarm.getLayoutInflater().inflate(R.layout.popup_addfarmdetails, null);
                        ActivityTracker.track(addFarm);
                        TextView titleText = (TextView) inflate.findViewById(R.id.dialog_title);
                        RelativeLayout varietyLayout = (RelativeLayout) inflate.findViewById(R.id.rrvar);
                        EditText varietyText = (EditText) inflate.findViewById(R.id.varietytxt);
                        // The activity's searchBox is replaced by this dialog's field each time
                        // the dialog opens, so readers of the field see the newest dialog.
                        addFarm.searchBox = (EditText) inflate.findViewById(R.id.etOtherCrop);
                        Spinner cropTypeSpinner = (Spinner) inflate.findViewById(R.id.crop_type);
                        Spinner varietySpinner = (Spinner) inflate.findViewById(R.id.spinnervariety);
                        TextView cropAgeText = (TextView) inflate.findViewById(R.id.crop_agetxt);
                        TextView selectedCropText = (TextView) inflate.findViewById(R.id.tvSelectedCrop);
                        selectedCropText.setText(addFarm.getString(R.string.selected_crop) + " " + addFarm.getString(R.string.none));
                        Button nextButton = (Button) inflate.findViewById(R.id.nxt_btn);
                        ImageView closeIcon = (ImageView) inflate.findViewById(R.id.closeDialog);
                        String[] cropTypes = addFarm.getResources().getStringArray(R.array.crop_type);
                        // The localized array fills both the spinner and the search list. The
                        // array read through the English resources is handed to the listeners
                        // alongside it.
                        String[] englishCropTypes = AppUtils.getEnglishResources(addFarm).getStringArray(R.array.crop_type);
                        ActivityTracker.track(addFarm);
                        ArrayAdapter cropAdapter = new ArrayAdapter(addFarm, android.R.layout.simple_spinner_dropdown_item, cropTypes);
                        if (addFarm.category.equalsIgnoreCase("polyhouse")) {
                            // For polyhouse only the title differs; the layout and the listeners
                            // are the same as for a farm.
                            titleText.setText("PolyHouse Details");
                        }
                        builder.setView(inflate);
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Back presses and outside taps do not close the dialog.
                        dialog.setCancelable(false);
                        if (!dialog.isShowing()) {
                            dialog.show();
                            // The window is sized after show(), at 90% of the screen width. On a
                            // screen 1080 px wide that is 972 px.
                            dialog.getWindow().setLayout((int) (addFarm.getResources().getDisplayMetrics().widthPixels * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The window resizes when the keyboard opens.
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        }
                        // Listeners are attached after the dialog is shown. They share the
                        // activity and the dialog's own views.
                        CropAgeClickListener cropAgeListener = new CropAgeClickListener(addFarm, cropAgeText, 0);
                        MultiClickListener closeListener = new MultiClickListener(3, dialog);
                        cropAgeText.setOnClickListener(cropAgeListener);
                        closeIcon.setOnClickListener(closeListener);
                        cropTypeSpinner.setAdapter(cropAdapter);
                        cropTypeSpinner.setOnItemSelectedListener(new FarmItemSelectedListener(addFarm, englishCropTypes, varietyLayout, varietyText, varietySpinner));
                        ArrayAdapter searchAdapter = new ArrayAdapter(addFarm, android.R.layout.simple_spinner_dropdown_item, cropTypes);
                        AutoCompleteTextView searchCropView = (AutoCompleteTextView) inflate.findViewById(R.id.searchCrop);
                        searchCropView.setAdapter(searchAdapter);
                        searchCropView.setOnTouchListener(new SearchTouchListener(dialog, searchCropView));
                        // The item listener gets both crop arrays and the views for the selected
                        // crop and the variety.
                        searchCropView.setOnItemClickListener(new CropSearchItemClickListener(addFarm, cropTypes, englishCropTypes, searchCropView, selectedCropText, varietyLayout, varietyText, varietySpinner));
                        nextButton.setOnClickListener(new NextButtonClickListener(addFarm, varietyText, dialog));
                        return;
                    } else if (addFarm.category.equalsIgnoreCase("tank")) {
                        addFarm.submitFarm();
                        return;
                    } else {
                        return;
                    }
                } else {
                    // Marker count is checked before area. Example: with 2 markers the title is
                    // the coordinates-required text and the message is the points-added text
                    // followed by " 2". With 3 or more markers the area is too large, so the area
                    // texts are used.
                    String errorTitle = addFarm.markers.size() < 3 ? addFarm.getString(R.string.fourcoodreqd) : addFarm.getString(R.string.farmareatoolarge);
                    String errorMessage = addFarm.markers.size() < 3 ? addFarm.getString(R.string.totalpointsadded) + " " + addFarm.markers.size() : addFarm.getString(R.string.farmsizelessthan);
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(addFarm, R.style.my_dialog);
                    View errorView = addFarm.getLayoutInflater().inflate(R.layout.dailog_show_error, null);
                    Button okButton = (Button) errorView.findViewById(R.id.okbtn);
                    TextView errorTitleText = (TextView) errorView.findViewById(R.id.dialog_title);
                    TextView errorMessageText = (TextView) errorView.findViewById(R.id.dailog_desc);
                    errorTitleText.setText(errorTitle);
                    errorMessageText.setText(errorMessage);
                    errorBuilder.setView(errorView);
                    AlertDialog errorDialog = errorBuilder.create();
                    // The error dialog is shown and sized to 90% of the screen width only when the
                    // helper reports that it is not already showing.
                    if (!DialogStyleHelper.isShowingAfterSetup(0, errorDialog.getWindow(), errorDialog)) {
                        errorDialog.show();
                        errorDialog.getWindow().setLayout((int) (((double) addFarm.getResources().getDisplayMetrics().widthPixels) * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // The OK button gets the same listener type and code as the crop dialog's
                    // close icon.
                    okButton.setOnClickListener(new MultiClickListener(3, errorDialog));
                    return;
                }
            default:
                FarmDetails farmDetails = (FarmDetails) this.host;
                // When isPaymentLoading is false, only the locked dialog appears and the card
                // stays closed.
                if (!FarmDetails.isPaymentLoading) {
                    farmDetails.showLockedDialog("NDTI", farmDetails.getString(R.string.contactus_orpurchase));
                    return;
                } else if (farmDetails.isNdtiEnabled) {
                    farmDetails.ndtiCard.setVisibility(View.GONE);
                    farmDetails.isNdtiEnabled = false;
                    farmDetails.ndtiEcIcon.setImageResource(R.drawable.ic_expand);
                    return;
                } else {
                    ArrayList<DataPoint> ndtiPngList = farmDetails.ndtiPngData;
                    // A null or empty image list shows the no-data label and hides the NDTI
                    // layout.
                    if (ndtiPngList == null || ndtiPngList.size() == 0) {
                        ((TextView) farmDetails.findViewById(R.id.noDataNDTI)).setVisibility(View.VISIBLE);
                        farmDetails.ndtiLayout.setVisibility(View.GONE);
                    } else {
                        // Fresh lists are created on each opening, so values from an earlier
                        // opening are dropped before the requests start.
                        farmDetails.ndtiChartData = new ArrayList<>();
                        farmDetails.ndtiSeries = new ArrayList<>();
                        for (int index = 0; index < farmDetails.ndtiZonalData.size(); index++) {
                            String date = farmDetails.ndtiZonalData.get(index).date;
                            String url = farmDetails.ndtiZonalData.get(index).value;
                            // Records whose url is the string "None" get no request: a value of
                            // "0" is added for that date and the chart is regenerated at once.
                            // Every other record gets its own queue and request, and both its
                            // response and error listeners are given the record's date.
                            if (!url.equals("None")) {
                                StringRequest ndtiRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new NdtiResponseListener(farmDetails, date), new DefaultValueErrorListener(farmDetails, date));
                                com.android.volley.RequestQueue ndtiQueue = Volley.newRequestQueue(farmDetails);
                                RequestRetryHelper.applyRetryPolicy(1.0f, 20000, 1, ndtiRequest);
                                ndtiQueue.add(ndtiRequest);
                            } else {
                                farmDetails.ndtiChartData.add(new DataPoint(date, "0"));
                                farmDetails.generateNdtiChart();
                            }
                        }
                        // The latest image is the last entry of ndtiPngData; an empty value skips
                        // loading.
                        if (!farmDetails.ndtiPngData.get(farmDetails.ndtiPngData.size() - 1).value.equals("")) {
                            farmDetails.loadImage(farmDetails.ndtiPngData.get(farmDetails.ndtiPngData.size() - 1).value, farmDetails.ndtiImage);
                        }
                        // Takes the date from ndtiZonalData at the last index of ndtiPngData and
                        // parses it as a long, so that list needs at least as many entries and
                        // numeric dates.
                        farmDetails.ndtiChosenDate.setText(FarmDetails.formatDayMonthYear(Long.parseLong(farmDetails.ndtiZonalData.get(farmDetails.ndtiPngData.size() - 1).date)));
                        // Any exception in this block, such as a non-numeric date or an empty
                        // zonal list, is swallowed and the next-date label is left unchanged.
                        try {
                            TextView nextDateView = (TextView) farmDetails.findViewById(R.id.nextNDTIdatetxt);
                            // the next image is expected 13 days after the latest one
                            long nextDate = Long.parseLong(farmDetails.ndtiZonalData.get(farmDetails.ndtiZonalData.size() - 1).date) + 1123200000L;
                            String nextDateText;
                            // While the computed time is still ahead of now, the text is the
                            // "available" prefix plus the date as dd-MM-yyyy; otherwise the "soon"
                            // text is shown.
                            if (nextDate > Calendar.getInstance().getTimeInMillis()) {
                                Format dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                nextDateText = farmDetails.nextDataAvailableText + dateFormat.format(Long.valueOf(nextDate));
                            } else {
                                nextDateText = farmDetails.nextDataSoonText;
                            }
                            nextDateView.setText(nextDateText);
                            nextDateView.setVisibility(View.VISIBLE);
                        } catch (Exception ignored) {
                        }
                    }
                    // With no records no request runs to hide the progress bar, so it stays hidden.
                    farmDetails.ndtiProgressBar.setVisibility(ndtiPngList == null || ndtiPngList.size() == 0 ? View.GONE : View.VISIBLE);
                    // These closing steps run whether or not data exists: the card is shown,
                    // marked open and logged to analytics with the farm id.
                    farmDetails.ndtiCard.setVisibility(View.VISIBLE);
                    farmDetails.isNdtiEnabled = true;
                    farmDetails.ndtiEcIcon.setImageResource(R.drawable.ic_collapse);
                    AnalyticsLogger.log(farmDetails, FarmDetails.farmId, "NDTI");
                    return;
                }
        }
    }

    public MultiActionClickListener(FragmentActivity host, int action) {
        this.action = action;
        this.host = host;
    }
}
