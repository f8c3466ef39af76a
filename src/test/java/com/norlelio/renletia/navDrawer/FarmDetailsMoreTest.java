/*
 * Covers three more FarmDetails behaviours with the farm, payment, satellite and open helpers of
 * FarmDetailsTest. Reopening offline must show the series cached by an earlier online opening
 * without calling api/info; the first image-advisory thumbnail opens a locked dialog before
 * payment and the fullscreen viewer after it; and the crop advisory is spoken on tap and stopped
 * on pause. Each test creates its own farm on the test server, and the paid case opens a new
 * screen after pay.
 */
package com.norlelio.renletia.navDrawer;

import static com.norlelio.renletia.navDrawer.FarmDetailsTest.T2;
import static com.norlelio.renletia.navDrawer.FarmDetailsTest.calls;
import static com.norlelio.renletia.navDrawer.FarmDetailsTest.newFarm;
import static com.norlelio.renletia.navDrawer.FarmDetailsTest.open;
import static com.norlelio.renletia.navDrawer.FarmDetailsTest.pay;
import static com.norlelio.renletia.navDrawer.FarmDetailsTest.putSatellite;
import static com.norlelio.renletia.navDrawer.FarmDetailsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.norlelio.renletia.R;
import com.norlelio.renletia.TestSupport;
import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.CaptureImg.CaptureImage2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** More jobs of FarmDetails: the cached series offline, the image-advisory thumbnails, tap to speak. */
@RunWith(RobolectricTestRunner.class)
public class FarmDetailsMoreTest {

    @Test
    public void offlineShowsTheCachedSeriesOfTheEarlierOpening() throws Exception {
        String id = newFarm("farm");
        pay(id, "farm");
        putSatellite(id, "sm", "ndvi", "lswi");
        FarmDetails online = open(id, "farm", "Tomato", "20", 1.0);
        // Waits for both sm entries so the first opening has finished fetching before the network
        // is removed.
        TestSupport.idleUntil(() -> online.smPngData != null && online.smPngData.size() == 2);

        // A null active network makes the device look offline to the screen.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // calls counts server requests by path, so an unchanged count shows the second opening
        // fetched nothing.
        int before = calls("api/info");
        FarmDetails fd = open(id, "farm", "Tomato", "20", 1.0);
        assertEquals(before, calls("api/info"));
        assertEquals(2, fd.smPngData.size());
        assertEquals(2, fd.lswiPngData.size());
        fd.findViewById(R.id.cardNDVIec).performClick();
        TestSupport.idleUntil(() -> fd.ndviChart.getData() != null);
        assertEquals(2, fd.ndviChart.getData().getDataSets().get(0).getEntryCount());
        // The chosen date shown is T2 formatted by formatDayMonthYear.
        assertEquals(FarmDetails.formatDayMonthYear(T2), fd.ndviChosenDate.getText().toString());
    }

    /** Expands the image-advisory card and lays out its list; the first thumbnail. */
    static View thumbnail(FarmDetails fd) throws Exception {
        fd.findViewById(R.id.ImgAdvCardEC).performClick();
        RecyclerView list = fd.findViewById(R.id.imageadvRecycler);
        // Waits until the adapter holds exactly the one stored image.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay out the list by itself; measuring and laying it out at 1000 by
        // 400 pixels creates the child views, without which getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        return list.getChildAt(0);
    }

    @Test
    public void imageThumbnailOpensTheViewerWhenPaidAndTheLockedDialogWhenNot() throws Exception {
        String id = newFarm("farm");
        // Image id 5, which the viewer intent must carry as imageid.
        CaptureImage2Test.putImage(TestSupport.server(), id, "5", "0");
        FarmDetails unpaid = open(id, "farm", "Tomato", "20", 1.0);
        thumbnail(unpaid).performClick();
        // Without payment the thumbnail shows the locked Image Advisory dialog instead of the
        // viewer.
        assertEquals("Image Advisory", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titlel)).getText().toString());

        pay(id, "farm");
        FarmDetails paid = open(id, "farm", "Tomato", "20", 1.0);
        // Drains activities started earlier so nextStarted returns the viewer.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }
        thumbnail(paid).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(ViewFullscreenImage.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("imageid"));
        assertEquals(id, next.getStringExtra("farmid"));
    }

    @Test
    public void tapToSpeakReadsTheAdviceAndPauseStopsIt() throws Exception {
        String id = newFarm("farm");
        pay(id, "farm");
        TestSupport.server().putRecord("cropadvisory", id, "[{\"Date\":\"2024-01-02\",\"Crop_name\":\"Tomato\",\"Disease\":\"Early blight\","
                + "\"Symptoms\":\"Brown rings\",\"Solution\":\"Spray copper\"}]");
        FarmDetails fd = open(id, "farm", "Tomato", "20", 1.0);
        fd.findViewById(R.id.cardPDFec).performClick();
        TestSupport.idleUntil(() -> shown(fd.advisoryCardView));
        fd.findViewById(R.id.taptoSpeak).performClick();
        ShadowTextToSpeech tts = shadowOf(fd.textToSpeech);
        // Speech happens only after init reports SUCCESS, which the test fires by hand.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        // Disease, symptoms and solution are joined with ". " into one utterance.
        assertEquals("Early blight. Brown rings. Spray copper", tts.getLastSpokenText());
        // QUEUE_FLUSH drops anything already queued, so a second tap replaces the speech rather
        // than adding to it.
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());

        // Pausing the activity stops speech.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(fd);
        assertTrue(tts.isStopped());
    }
}
