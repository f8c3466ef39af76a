/*
 * Checks the ways ViewFullscreenImage gets its content: a plain image given by path, advice given
 * as an array of strings, and a notification where only farmid and imageid arrive, so the screen
 * asks the server for the image and then for its advice. open sets the component on the intent,
 * builds the activity and waits for the loading dialog to close. CaptureImage2Test's helpers seed
 * the server with a farm, its images and advice records.
 */
package com.norlelio.renletia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.norlelio.renletia.CaptureImg.CaptureImage2Test;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.LoadingDialog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ViewFullscreenImageTest {

    private ViewFullscreenImage open(Intent intent) throws Exception {
        ViewFullscreenImage screen = Robolectric.buildActivity(ViewFullscreenImage.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ViewFullscreenImage.class)).setup().get();
        TestSupport.idleUntil(() -> !LoadingDialog.isShowing());
        return screen;
    }

    @Test
    public void showsAnImageByPathOrTheAdviceCards() throws Exception {
        ViewFullscreenImage plain = open(new Intent().putExtra("path", "http://127.0.0.1:8089/images/1/a.jpg"));
        assertEquals(View.GONE, plain.advisoryLayout.getVisibility());
        // With only a path, the advice layout is hidden and noDataView is shown.
        assertEquals(View.VISIBLE, plain.noDataView.getVisibility());

        // The first two entries become the crop and disease names on the card; with these values
        // the pest card stays hidden.
        String[] data = {"Rice", "Blast", "Spray", "", "", "http://127.0.0.1:8089/images/1/a.jpg", "Nitrogen", "Urea", ""};
        ViewFullscreenImage advice = open(new Intent().putExtra("array", data));
        assertEquals(View.VISIBLE, advice.advisoryLayout.getVisibility());
        assertEquals("Rice", advice.cropNameView.getText().toString());
        assertEquals("Blast", advice.diseaseNameView.getText().toString());
        assertEquals(View.GONE, advice.pestCard.getVisibility());
    }

    @Test
    public void notificationLooksUpTheImageThenItsAdviceAndBackGoesHome() throws Exception {
        StandInServer server = TestSupport.server();
        String farm = CaptureImage2Test.prepare(server);
        CaptureImage2Test.putImage(server, farm, "2", "0");
        // With this advice record its text ends up in descriptionView and diseaseCard stays
        // hidden.
        server.putRecord("imageadvisory", farm, CaptureImage2Test.advice("2", "", "Stem borer"));
        ViewFullscreenImage screen = open(new Intent().putExtra("farmid", farm).putExtra("imageid", "2").putExtra("saved", "saved"));
        // The advice comes from a later request than the image lookup, so the layout turns visible
        // after open has returned.
        TestSupport.idleUntil(() -> screen.advisoryLayout.getVisibility() == View.VISIBLE);
        assertEquals("Stem borer", screen.descriptionView.getText().toString());
        assertEquals(View.GONE, screen.diseaseCard.getVisibility());

        screen.onBackPressed();
        Intent home = TestSupport.nextStarted();
        assertEquals(NavigationDrawerActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is checked by masking, since other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void imageNotificationWithoutImageIdSaysNoDataAndNoAdviceShowsThePlainImage() throws Exception {
        StandInServer server = TestSupport.server();
        String farm = CaptureImage2Test.prepare(server);
        CaptureImage2Test.putImage(server, farm, "1", "0");
        // An empty imageid can't be looked up: the screen shows a dialog titled Error and keeps
        // "saved" as its origin.
        ViewFullscreenImage screen = open(new Intent().putExtra("farmid", farm).putExtra("imageid", "").putExtra("saved", "saved"));
        TestSupport.idleUntil(() -> CaptureImage2Test.shownTitle() != null);
        assertEquals("Error", CaptureImage2Test.shownTitle());
        assertEquals("saved", screen.origin);

        // An empty JSON array means the farm has no advice, so image 1 is shown plain with
        // noDataView.
        server.putRecord("imageadvisory", farm, "[]");
        ViewFullscreenImage noAdvice = open(new Intent().putExtra("farmid", farm).putExtra("imageid", "1"));
        TestSupport.idleUntil(() -> noAdvice.noDataView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noAdvice.advisoryLayout.getVisibility());
    }
}
