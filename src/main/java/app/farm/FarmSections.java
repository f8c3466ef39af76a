/*
 * Static helpers with no state of their own; all state lives in FarmDetails fields. toggleIndex is
 * the main path: it checks payment through isLocked and picks one index's views and lists. It then
 * either collapses the section, or resets the chart lists and sends one Volley stats request per
 * image. Each request is answered by an IndexStatsListener that adds a point. Expanded flags
 * change only through setEnabled, so the next tap on the same section collapses it.
 */
package app.farm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.chrisbanes.photoview.PhotoView;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

import app.analytics.AnalyticsLogger;
import app.dialogs.AlertDialogs;
import app.model.CloudImage;
import app.model.DataPoint;

/**
 * The steps the FarmDetails section listeners share: the paid check, expanding and collapsing a
 * section, loading a satellite index's time series (one stats request per image), the info
 * dialogs and the payment screen.
 */
final class FarmSections {
    /**
     * Private constructor, since only the static methods are meant to be used.
     */
    private FarmSections() {
    }

    /** Opens the payment screen of this farm. */
    static void openPayment(FarmDetails fd) {
        // Every premium badge in the listeners reaches payment through this one call.
        fd.openPaymentGate();
    }

    /** Shows a section's explanation. */
    static void showInfo(FarmDetails fd, String title, int messageRes) {
        AlertDialogs.show(fd, title, fd.getString(messageRes), false);
    }

    /** Unpaid farms see the locked dialog for the section and nothing else. */
    static boolean isLocked(FarmDetails fd, String title) {
        // Reads the static flag set by FarmMenuHandler.onResponse; until a paid answer arrives,
        // every index section shows the locked dialog and stays closed.
        if (!FarmDetails.isPaymentLoading) {
            fd.showLockedDialog(title, fd.getString(R.string.contactus_orpurchase));
            return true;
        }
        return false;
    }

    /** Expands or collapses a plain section; returns the new expanded state. */
    static boolean toggle(View card, ImageView icon, boolean expanded) {
        // Collapsing shows the expand icon and expanding the collapse icon; a null icon only skips
        // the image change.
        if (expanded) {
            card.setVisibility(View.GONE);
            if (icon != null) icon.setImageResource(R.drawable.ic_expand);
            return false;
        }
        card.setVisibility(View.VISIBLE);
        if (icon != null) icon.setImageResource(R.drawable.ic_collapse);
        return true;
    }

    /**
     * Expands or collapses one satellite index section ("SM", "NDVI", "LSWI" or "NDCI"). On expand
     * the chart list is reset and the mean of every image is requested from its stats address;
     * the chart is drawn once every mean has arrived. The newest image is shown with its date.
     */
    static void toggleIndex(FarmDetails fd, String index) {
        if (isLocked(fd, index)) {
            return;
        }
        CardView card;
        ImageView icon;
        boolean enabled;
        ArrayList<DataPoint> pngData;
        ArrayList<DataPoint> zonalData;
        PhotoView image;
        TextView chosenDate;
        LinearLayout layout;
        ProgressBar progress;
        int noDataId;
        int nextDateId;
        // Any string other than "SM", "NDVI" or "LSWI" falls to the NDCI views and lists.
        switch (index) {
            case "SM":
                card = fd.smCard; icon = fd.smEcIcon; enabled = fd.isSoilEnabled; pngData = fd.smPngData;
                zonalData = fd.smZonalData; image = fd.smImage; chosenDate = fd.smChosenDate; layout = fd.smLayout;
                progress = fd.smProgressBar; noDataId = R.id.noDataSM; nextDateId = R.id.nextSMdatetxt;
                break;
            case "NDVI":
                card = fd.ndviCard; icon = fd.ndviEcIcon; enabled = fd.isNdviEnabled; pngData = fd.ndviPngData;
                zonalData = fd.ndviZonalData; image = fd.ndviImage; chosenDate = fd.ndviChosenDate; layout = fd.ndviLayout;
                progress = fd.ndviProgressBar; noDataId = R.id.noDataNDVI; nextDateId = R.id.nextNDVIdatetxt;
                break;
            case "LSWI":
                card = fd.lswiCard; icon = fd.lswiEcIcon; enabled = fd.isLswiEnabled; pngData = fd.lswiPngData;
                zonalData = fd.lswiZonalData; image = fd.lswiImage; chosenDate = fd.lswiChosenDate; layout = fd.lswiLayout;
                progress = fd.lswiProgressBar; noDataId = R.id.noDataLSWI; nextDateId = R.id.nextLSWIdatetxt;
                break;
            default:
                card = fd.ndciCard; icon = fd.ndciEcIcon; enabled = fd.isNdciEnabled; pngData = fd.ndciPngData;
                zonalData = fd.ndciZonalData; image = fd.ndciImage; chosenDate = fd.ndciChosenDate; layout = fd.ndciLayout;
                progress = fd.ndciProgressBar; noDataId = R.id.noDataNDCI; nextDateId = R.id.nextNDCIdatetxt;
                break;
        }
        // Already expanded: it collapses and clears the flag without touching data, so the next
        // expand fetches everything again.
        if (enabled) {
            card.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.ic_expand);
            setEnabled(fd, index, false);
            return;
        }
        // A missing or empty png list shows the no-data view and hides the chart layout; the card
        // still opens below.
        if (pngData == null || pngData.size() == 0) {
            fd.findViewById(noDataId).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            // The chart lists are replaced before any request, so points from an earlier opening
            // are not mixed in.
            resetChart(fd, index);
            // Each zonalData entry holds an image date and the address of its stats; one listener
            // is made per entry.
            for (int i = 0; i < zonalData.size(); i++) {
                String date = zonalData.get(i).date;
                String statsUrl = zonalData.get(i).value;
                IndexStatsListener listener = new IndexStatsListener(fd, index, date);
                // The value "None" means no stats exist for that image, so a 0 point is added at
                // once without a request.
                if (statsUrl.equals("None")) {
                    listener.add("0");
                } else {
                    StringRequest request = new StringRequest(Request.Method.GET, statsUrl, listener, listener);
                    // 20 s timeout, one retry and a backoff multiplier of 1.0.
                    request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                    Volley.newRequestQueue(fd).add(request);
                }
            }
            // The last png entry is taken as the newest image, and an empty value skips loading
            // it.
            DataPoint latest = pngData.get(pngData.size() - 1);
            if (!latest.value.equals("")) {
                fd.loadImage(latest.value, image);
            }
            // The last zonalData date must be epoch milliseconds as a string, or parseLong throws
            // NumberFormatException.
            long latestMillis = Long.parseLong(zonalData.get(zonalData.size() - 1).date);
            chosenDate.setText(FarmDetails.formatDayMonthYear(latestMillis));
            showNextDate(fd, nextDateId, latestMillis);
        }
        // With no records no request runs to hide the progress bar, so it stays hidden.
        progress.setVisibility(pngData == null || pngData.size() == 0 ? View.GONE : View.VISIBLE);
        // The card opens in both the data and the no-data case.
        card.setVisibility(View.VISIBLE);
        setEnabled(fd, index, true);
        icon.setImageResource(R.drawable.ic_collapse);
        // Logged on each expand, not on collapse, with the farm id and index name.
        AnalyticsLogger.logEvent(fd, FarmDetails.farmId, index);
    }

    /** The next image is expected 13 days after the newest one. */
    static void showNextDate(FarmDetails fd, int viewId, long latestMillis) {
        TextView next = fd.findViewById(viewId);
        // Returns without change when the layout has no such view.
        if (next == null) {
            return;
        }
        // 1123200000 ms is 13 × 86,400,000, so an image taken on day D gives D + 13 as the next
        // date.
        long nextDate = latestMillis + 1123200000L;
        // A date still in the future follows nextDataAvailableText in the dd-MM-yyyy pattern; one
        // already passed shows nextDataSoonText instead.
        if (nextDate > System.currentTimeMillis()) {
            next.setText(fd.nextDataAvailableText + new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault()).format(nextDate));
        } else {
            next.setText(fd.nextDataSoonText);
        }
        next.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same mapping as toggleIndex, so an unknown name sets the NDCI flag.
     */
    private static void setEnabled(FarmDetails fd, String index, boolean value) {
        switch (index) {
            case "SM": fd.isSoilEnabled = value; break;
            case "NDVI": fd.isNdviEnabled = value; break;
            case "LSWI": fd.isLswiEnabled = value; break;
            default: fd.isNdciEnabled = value; break;
        }
    }

    private static void resetChart(FarmDetails fd, String index) {
        switch (index) {
            case "SM":
                // SM also clears its optimal-moisture series, which the other indices do not have.
                fd.smChartData = new ArrayList<>();
                fd.smSeries = new ArrayList<>();
                fd.optimalSmSeries = new ArrayList<>();
                break;
            case "NDVI":
                fd.ndviChartData = new ArrayList<>();
                fd.ndviSeries = new ArrayList<>();
                break;
            case "LSWI":
                fd.lswiChartData = new ArrayList<>();
                fd.lswiSeries = new ArrayList<>();
                break;
            default:
                fd.ndciChartData = new ArrayList<>();
                fd.ndciSeries = new ArrayList<>();
                break;
        }
    }

    /** The photos of an index for the six-images dialog: SM has no chart photos, so its png list. */
    static ArrayList<CloudImage> smPhotos(FarmDetails fd) {
        // Replaces fd.photoItems, so the returned list is that shared field and the next call
        // discards it.
        fd.photoItems = new ArrayList<>();
        if (fd.smPngData != null) {
            for (DataPoint point : fd.smPngData) {
                // Each png point becomes a CloudImage of its date, its image address and false.
                fd.photoItems.add(new CloudImage(point.date, point.value, false));
            }
        }
        return fd.photoItems;
    }

    static void showSixImages(FarmDetails fd, ArrayList<CloudImage> photos) {
        // A null list becomes an empty one, so the dialog always receives a list.
        fd.showSixImagesDialog(photos == null ? new ArrayList<CloudImage>() : photos);
    }
}
