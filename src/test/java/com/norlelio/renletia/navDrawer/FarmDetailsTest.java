/*
 * Drives FarmDetails through Robolectric against StandInServer. Each test registers a user and
 * farm with newFarm, optionally marks the farm paid with pay, and seeds server records. It then
 * launches the screen with open, which waits for the payment lookup and lets background responses
 * land. After that the test clicks cards and inspects charts, dialogs and started intents. The
 * static helpers and putSatellite are shared with FarmDetailsWaterBodyTest, server calls are
 * observed through the server's request log, and FarmDetails' static fields carry state from one
 * open to the next within a test.
 */
package com.norlelio.renletia.navDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.norlelio.renletia.CropAdvisory;
import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.payment.PaymentGate;
import com.razorpay.PaymentData;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.Farms;
import standin.StandInServer;

/** FarmDetails opened as the farm list opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FarmDetailsTest {

    /**
     * One day in milliseconds. T2 lies five days after T1, so the two satellite rows fall on
     * different calendar dates and the pickers get two highlighted days.
     */
    static final long DAY = 86_400_000L;
    /**
     * T1 and T2 are epoch milliseconds. They serve as the rows' Date strings and, formatted by
     * yyyyMMdd, as the statistics record's day keys.
     */
    static final long T1 = 1_700_000_000_000L, T2 = T1 + 5 * DAY;

    /** A registered user owning a new farm on the server; the app is signed in as that user. */
    public static String newFarm(String category) throws Exception {
        // The user is put straight into the server's maps rather than going through sign-up. The
        // phone number is derived from nanoTime, so repeated calls in one run are unlikely to
        // share a usersByPhone key.
        StandInServer s = TestSupport.server();
        StandInServer.User u = new StandInServer.User();
        u.key = s.newKey();
        u.phone = String.valueOf(7_000_000_000L + System.nanoTime() % 999_999_999L);
        s.usersByPhone.put(u.phone, u);
        Farms.Farm f = new Farms.Farm();
        // The farm id also comes from nanoTime, and ownerKey links the farm to the new user's key.
        f.id = "fd" + System.nanoTime();
        f.ownerKey = u.key;
        f.category = category;
        s.farms.byId.put(f.id, f);
        // commit writes the ApiKey and UserName synchronously, before the activity launched next
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ApiKey", u.key).putString("UserName", u.phone).commit();
        return f.id;
    }

    /** The app's own payment success callback for the farm, as Razorpay would call it. */
    public static void pay(String farmId, String category) throws Exception {
        // The gate gets the farm id and category as extras, as the locked dialog passes them, and
        // its success callback is then invoked directly instead of through a checkout.
        PaymentGate gate = Robolectric.buildActivity(PaymentGate.class, new Intent()
                .putExtra("farmid", farmId).putExtra("farmCategory", category)).setup().get();
        PaymentData data = new PaymentData();
        // setPaymentId is looked up with getDeclaredMethod and made accessible, since the test
        // cannot call it directly.
        Method set = PaymentData.class.getDeclaredMethod("setPaymentId", String.class);
        set.setAccessible(true);
        set.invoke(data, "pay_" + farmId);
        gate.onPaymentSuccess("pay_" + farmId, data);
        StandInServer s = TestSupport.server();
        // Blocks until the server has recorded the farm as paid, so a FarmDetails opened
        // afterwards finds it unlocked.
        TestSupport.idleUntil(() -> s.payments.paid(farmId));
    }

    /**
     * Launches FarmDetails with the extras the farm list sends. The payment/info count is taken
     * first, so the wait ends only on a request made by this launch and not by an earlier open in
     * the same test; settle then gives the other background loads time to post their results.
     */
    public static FarmDetails open(String farmId, String category, String crop, String age, double acres) throws Exception {
        int before = calls("payment/info");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FarmDetails.class).putExtra("farmId", farmId)
                .putExtra("farmName", "Plot").putExtra("variety", "").putExtra("cropAge", age).putExtra("cropType", crop)
                .putExtra("category", category).putExtra("soilType", "Red").putExtra("farmArea", acres);
        FarmDetails fd = Robolectric.buildActivity(FarmDetails.class, intent).setup().get();
        TestSupport.idleUntil(() -> calls("payment/info") > before);
        settle();
        return fd;
    }

    /**
     * Counts logged requests whose line contains "/path " with a trailing space, so payment/info
     * does not also match longer paths that share that prefix. The log is copied before streaming,
     * and checked exceptions are rethrown unchecked so the method can sit inside idleUntil
     * lambdas.
     */
    static int calls(String path) {
        try {
            return (int) new java.util.ArrayList<>(TestSupport.server().log).stream().filter(l -> l.contains("/" + path + " ")).count();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Six rounds of idling the main looper and sleeping 100 ms give background threads about 600
     * ms to post results. The last idle runs whatever they posted during the final sleep.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    static String text(FarmDetails fd, int id) {
        return ((TextView) fd.findViewById(id)).getText().toString();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * Formats with the default locale into eight-digit day strings, the form used for the
     * statistics keys and the zonal_stats date parameter.
     */
    static String yyyyMMdd(long ms) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(ms));
    }

    /** Two dated rows of the satellite series (means 0.3 and 0.4) with image and statistics addresses. */
    static void putSatellite(String id, String... indices) throws Exception {
        // For indices sm and ndvi the rows read
        // [{"Date":"<T1>","png":{"sm":"files/sm<T1>.png","ndvi":...},"zonalStats":{"sm":"zonal_stats?farm_id=<id>&date=<day
        // of T1>&index=sm",...}},{...T2...}]. The statistics read {"<day of
        // T1>":{"sm":0.3,"ndvi":0.3},"<day of T2>":{"sm":0.4,"ndvi":0.4}}.
        StringBuilder rows = new StringBuilder("[");
        StringBuilder stats = new StringBuilder("{");
        for (long t : new long[]{T1, T2}) {
            StringBuilder png = new StringBuilder(), zonal = new StringBuilder(), means = new StringBuilder();
            for (String i : indices) {
                // The separator is taken from png alone; zonal and means grow in step with it, so
                // all three get a comma before every index after the first.
                String sep = png.length() == 0 ? "" : ",";
                png.append(sep).append('"').append(i).append("\":\"files/").append(i).append(t).append(".png\"");
                zonal.append(sep).append('"').append(i).append("\":\"zonal_stats?farm_id=").append(id)
                        .append("&date=").append(yyyyMMdd(t)).append("&index=").append(i).append('"');
                means.append(sep).append('"').append(i).append("\":").append(t == T1 ? "0.3" : "0.4");
            }
            // Rows and day entries get a leading comma only for T2, the second of the two times.
            rows.append(t == T1 ? "" : ",").append("{\"Date\":\"").append(t).append("\",\"png\":{").append(png)
                    .append("},\"zonalStats\":{").append(zonal).append("}}");
            stats.append(t == T1 ? "" : ",").append('"').append(yyyyMMdd(t)).append("\":{").append(means).append('}');
        }
        // The satellite record holds the dated image and statistics addresses, and the zonalstats
        // record holds the per-day means that the charts read.
        TestSupport.server().putRecord("satellite", id, rows + "]");
        TestSupport.server().putRecord("zonalstats", id, stats + "}");
    }

    @Test
    public void unpaidFarmShowsLocksAndTheLockedDialog() throws Exception {
        String id = newFarm("farm");
        FarmDetails fd = open(id, "farm", "Tomato", "20", 1.0);
        // The payment lookup leaves the static isPaymentLoading false for an unpaid farm.
        assertTrue(!FarmDetails.isPaymentLoading);
        // When unpaid, the card's expand icon is replaced by the lock drawable.
        assertEquals(R.drawable.ic_lock, shadowOf(fd.smEcIcon.getDrawable()).getCreatedFromResId());
        assertTrue(!shown(fd.findViewById(R.id.premiumSM)));

        // A locked card opens the locked dialog instead of expanding its content card.
        fd.findViewById(R.id.cardSMec).performClick();
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        assertTrue(!shown(fd.smCard));
        locked.findViewById(R.id.gotoPayment).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(PaymentGate.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("farmid"));

        // With isUserIndian false, the locked dialog of a second card hides its payment button.
        PreferenceManager.getDefaultSharedPreferences(fd).edit().putBoolean("isUserIndian", false).commit();
        fd.findViewById(R.id.cardCCec).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.gotoPayment).getVisibility());
    }

    @Test
    public void paidFarmOpensAndFailedPaymentCallStaysLocked() throws Exception {
        String id = newFarm("farm");
        pay(id, "farm");
        // Two daily weather rows; the rainfall chart's second entry takes the second row's qpf,
        // 2.5.
        TestSupport.server().putRecord("weather", id, "[{\"validTimeUtc\":1700000000,\"qpf\":\"0\",\"windSpeed\":\"3.2\",\"temperature\":\"[21,30]\"},"
                + "{\"validTimeUtc\":1700086400,\"qpf\":\"2.5\",\"windSpeed\":\"4\",\"temperature\":\"[20,29]\"}]");
        FarmDetails fd = open(id, "farm", "Tomato", "20", 1.0);
        // For the paid farm the lookup sets isPaymentLoading, the icons become expand arrows and
        // the premium content shows.
        assertTrue(FarmDetails.isPaymentLoading);
        assertEquals(R.drawable.ic_expand, shadowOf(fd.smEcIcon.getDrawable()).getCreatedFromResId());
        assertTrue(shown(fd.findViewById(R.id.premiumSM)));
        fd.findViewById(R.id.cardIrrigationec).performClick();
        assertTrue(shown(fd.irrigationCard));
        fd.findViewById(R.id.cardWeather).performClick();
        com.github.mikephil.charting.charts.LineChart rain = fd.findViewById(R.id.rainfallChart);
        // The weather card loads its charts in the background, hence the wait for chart data.
        TestSupport.idleUntil(() -> rain.getData() != null);
        assertEquals(2.5f, rain.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 1e-6);

        // An unparsable price record makes the payment lookup on the next open fail. The test
        // expects that failure to leave this paid farm locked.
        TestSupport.server().putRecord("price", id, "not json");
        FarmDetails again = open(id, "farm", "Tomato", "20", 1.0);
        assertTrue(!FarmDetails.isPaymentLoading);
        assertEquals(R.drawable.ic_lock, shadowOf(again.smEcIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void satelliteChartsWithOptimalSmLineDatePickerAndImages() throws Exception {
        String id = newFarm("farm");
        pay(id, "farm");
        putSatellite(id, "sm", "ndvi", "lswi");
        FarmDetails fd = open(id, "farm", "Tomato", "20", 1.0);
        // Waiting for two sm image entries, one per satellite row, ensures the satellite record
        // was parsed before the card is opened.
        TestSupport.idleUntil(() -> fd.smPngData != null && fd.smPngData.size() == 2);

        fd.findViewById(R.id.cardSMec).performClick();
        TestSupport.idleUntil(() -> fd.smChart.getData() != null);
        LineData sm = fd.smChart.getData();
        // The sm chart holds the series from the zonalstats means plus a second dataset labelled
        // Optimal SM. Index 1 of the series is the T2 mean 0.4, while the Optimal SM line's 0.5
        // comes from the app, not the records.
        assertEquals(2, sm.getDataSetCount());
        assertEquals("Optimal SM", sm.getDataSets().get(1).getLabel());
        assertEquals(0.4f, sm.getDataSets().get(0).getEntryForIndex(1).getY(), 1e-6);
        assertEquals(0.5f, sm.getDataSets().get(1).getEntryForIndex(0).getY(), 1e-6);

        fd.findViewById(R.id.cardNDVIec).performClick();
        TestSupport.idleUntil(() -> fd.ndviChart.getData() != null);
        assertEquals(2, fd.ndviChart.getData().getDataSets().get(0).getEntryCount());
        // Opening the calendar builds ndviPicker with the two record dates highlighted.
        fd.findViewById(R.id.NDVICalendar).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = fd.ndviPicker;
        assertEquals(2, picker.getHighlightedDays().length);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(T1);
        // onDayOfMonthSelected only moves the picker's selection; notifyOnDateListener delivers it
        // to FarmDetails, which shows the date as d/M/yyyy.
        picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.notifyOnDateListener();
        assertEquals(new SimpleDateFormat("d/M/yyyy", Locale.getDefault()).format(new Date(T1)), fd.ndviChosenDate.getText().toString());
        fd.ndviImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The six-days dialog's grid has one cell per dated satellite row, two here.
        fd.findViewById(R.id.sixDaysImagesNDVI).performClick();
        Dialog six = ShadowDialog.getLatestDialog();
        assertEquals(2, ((android.widget.GridView) six.findViewById(R.id.siximgGrid)).getAdapter().getCount());
    }

    @Test
    public void demoFarmUsesItsKeyAgeAndPolygon() throws Exception {
        // No user is created for the demo farm. The screen uses its own key and a crop age of 25
        // instead of the 3 passed in, and hides editing. The area text must contain 0.673 although
        // 2722.271 was passed as farmArea.
        FarmDetails fd = open(RuntimeEnvironment.getApplication().getString(R.string.demoFarmId), "farm", "Tomato", "3", 2722.271);
        assertEquals("demofarmkey", fd.apiKey);
        assertEquals("25", FarmDetails.cropAge);
        assertEquals(View.GONE, fd.findViewById(R.id.editFarmDetails).getVisibility());
        // The map is created and moved asynchronously, so the wait covers both the map appearing
        // and its camera reaching the polygon's target.
        TestSupport.idleUntil(() -> fd.googleMap != null && fd.googleMap.getCameraPosition() != null
                && Math.abs(fd.googleMap.getCameraPosition().target.latitude - 13.133013955344282) < 1e-9);
        assertEquals(77.51565847545862, fd.googleMap.getCameraPosition().target.longitude, 1e-9);
        assertTrue(text(fd, R.id.areatxt).contains("0.673"));
    }

    @Test
    public void areaConverterAndNoCropTypeDialog() throws Exception {
        String id = newFarm("farm");
        // An empty crop type and age make the screen open the no-crop-type dialog.
        FarmDetails fd = open(id, "farm", "", "", 1.0);
        assertEquals(": 1.000 acre", text(fd, R.id.areatxt));
        Spinner units = fd.findViewById(R.id.conversionSpinner);
        // Expected texts for spinner positions 0 to 6 on a 1.0-acre farm. Position 1, the acre, is
        // what shows on open, and startsWith leaves room for unit text after the number.
        String[] expected = {": 4046.856 sq m", ": 1.000 acre", ": 40.000", ": 0.405", ": 4.800", ": 1.600", ": 4840.000"};
        for (int i = 0; i < expected.length; i++) {
            units.setSelection(i);
            ShadowLooper.idleMainLooper();
            assertTrue(text(fd, R.id.areatxt), text(fd, R.id.areatxt).startsWith(expected[i]));
        }
        // The no-crop-type dialog is searched for among all shown dialogs by its gotoedit button
        // rather than taken as the latest one.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.gotoedit) != null).findFirst().get()
                .findViewById(R.id.gotoedit).performClick();
        assertEquals("com.norlelio.renletia.FarmOperations.FarmInputs", TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void takePhotoOpensCaptureAndOldCropShowsHarvestMessage() throws Exception {
        String id = newFarm("farm");
        // A crop age of 160 makes the open show a recommendation dialog carrying the harvest
        // message.
        FarmDetails fd = open(id, "farm", "Tomato", "160", 1.0);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.recomendation) != null
                && ((TextView) d.findViewById(R.id.recomendation)).getText().toString().equals(fd.getString(R.string.harvest_message))));
        fd.findViewById(R.id.takePhoto).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals("com.norlelio.renletia.CaptureImg.CaptureImage2", next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("farmid"));
    }

    @Test
    public void cropCalendarDaysAndNoData() throws Exception {
        String id = newFarm("farm");
        pay(id, "farm");
        // Calendar records are keyed by crop-age day. With age 20 the card opens on day 20,
        // previous goes to 19, and two nexts reach 21, which has no record and so shows the
        // no-data text instead of the calendar layout.
        TestSupport.server().putRecord("cropcalendar", id,
                "{\"20\":{\"Recommendation\":\"Weed the rows\"},\"19\":{\"Recommendation\":\"Spray neem\"}}");
        FarmDetails fd = open(id, "farm", "Tomato", "20", 1.0);
        fd.findViewById(R.id.cardCCec).performClick();
        TestSupport.idleUntil(() -> text(fd, R.id.recmon).equals("Weed the rows"));
        assertTrue(text(fd, R.id.dateToday).startsWith("20 "));
        fd.findViewById(R.id.previousDay).performClick();
        TestSupport.idleUntil(() -> text(fd, R.id.recmon).equals("Spray neem"));
        assertTrue(text(fd, R.id.dateToday).startsWith("19 "));
        fd.findViewById(R.id.nextDay).performClick();
        TestSupport.idleUntil(() -> text(fd, R.id.recmon).equals("Weed the rows"));
        fd.findViewById(R.id.nextDay).performClick();
        TestSupport.idleUntil(() -> shown(fd.noDataCalendarText));
        assertTrue(!shown(fd.cropCalendarLayout));
    }

    @Test
    public void advisoryCardShowsFirstAdviceAndMore() throws Exception {
        String id = newFarm("farm");
        pay(id, "farm");
        // Two advisory records, the first with Disease, Symptoms and an image list. The card shows
        // the first record, and its show-more button, labelled with [1] here, opens CropAdvisory.
        TestSupport.server().putRecord("cropadvisory", id, "[{\"Date\":\"2024-01-02\",\"Crop_name\":\"Tomato\",\"Disease\":\"Early blight\","
                + "\"Symptoms\":\"Brown rings\",\"Disease_img_url\":[\"files/blight.jpg\"]},{\"Date\":\"2024-01-01\",\"Pest\":\"Aphid\"}]");
        FarmDetails fd = open(id, "farm", "Tomato", "20", 1.0);
        fd.findViewById(R.id.cardPDFec).performClick();
        TestSupport.idleUntil(() -> shown(fd.advisoryCardView));
        assertEquals("Early blight", text(fd, R.id.title));
        assertEquals("Brown rings", text(fd, R.id.symptoms));
        assertTrue(text(fd, R.id.showMoreAdv).contains("[1]"));
        fd.findViewById(R.id.showMoreAdv).performClick();
        assertEquals(CropAdvisory.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void soilReportViewAndRegenerate() throws Exception {
        String id = newFarm("farm");
        pay(id, "farm");
        // The report record gives a server-relative address, and the file served there is the 15
        // bytes of "%PDF-1.4 report".
        TestSupport.server().putRecord("soilreport", id, "{\"url\":\"files/reports/" + id + ".pdf\"}");
        TestSupport.server().putFile("reports/" + id + ".pdf", "%PDF-1.4 report".getBytes());
        // The storage permissions are granted before the screen opens, so the download does not
        // wait on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        FarmDetails fd = open(id, "farm", "Tomato", "20", 1.0);
        fd.findViewById(R.id.cardSoilHealthec).performClick();
        TestSupport.idleUntil(() -> shown(fd.findViewById(R.id.SoilLL)));
        fd.viewPdfButton.performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(PdfViewer.class.getName(), next.getComponent().getClassName());
        // The viewer receives the server base joined to the record's relative address.
        assertEquals(TestSupport.server().base + "files/reports/" + id + ".pdf", next.getStringExtra("pdfURL"));

        fd.downloadPdfButton.performClick();
        // The file name is built from the farmName extra "Plot" and the id. Waiting for a length
        // of 15 confirms the whole body was written.
        java.io.File pdf = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "Plot_" + id + ".pdf");
        TestSupport.idleUntil(() -> pdf.length() == 15);

        int before = calls("Generate/soilreport");
        // Regenerating disables all three buttons at once. They become clickable again only after
        // the Generate/soilreport request has been made.
        fd.regenerateButton.performClick();
        assertTrue(!fd.viewPdfButton.isClickable() && !fd.regenerateButton.isClickable() && !fd.downloadPdfButton.isClickable());
        TestSupport.idleUntil(() -> calls("Generate/soilreport") > before && fd.viewPdfButton.isClickable());

        // opened without a report address, the viewer still comes up
        assertTrue(!Robolectric.buildActivity(PdfViewer.class).setup().get().isFinishing());
    }
}
