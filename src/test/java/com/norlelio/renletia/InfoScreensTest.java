/*
 * Tests the informational screens: AboutUs, ContactUs, VideoTutorial and PDFViewerOffline. List
 * screens are laid out by hand so their children exist. Contact links are checked through the next
 * started activity. The tutorial player is opened from a list tap and closed with the back key.
 * The PDF viewer is checked for copying both guides into its folder and choosing the file by the
 * language stored in the "Settings" preferences.
 */
package com.norlelio.renletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.voghdev.pdfviewpager.library.VerticalPdfViewPager;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private Intent started() {
        // Each call consumes one start request, so calls must follow the clicks in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        // The tall layout gives room for many rows, so getChildAt(0) and the first view holder
        // exist after this call.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void aboutUsListsTheAwards() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        RecyclerView awards = laidOut(about.findViewById(R.id.awardrecycler));
        // Fifteen awards are listed, and the first row must show a non-empty title.
        assertEquals(15, awards.getAdapter().getItemCount());
        assertFalse(((TextView) awards.getChildAt(0).findViewById(R.id.awardtitle)).getText().toString().isEmpty());
        about.findViewById(R.id.toolbarBackButton).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactUsOpensWebsiteMailAndSocialPages() {
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        contact.findViewById(R.id.website).performClick();
        assertEquals("https://company.example/", started().getDataString());
        contact.findViewById(R.id.email).performClick();
        // The mail tap starts a chooser, so the mail intent is read from its EXTRA_INTENT, and its
        // mailto data holds the address.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());
        contact.findViewById(R.id.facebook).performClick();
        assertEquals("https://www.facebook.com/examplecompany", started().getDataString());
        contact.findViewById(R.id.instagram).performClick();
        assertEquals("https://www.instagram.com/examplecompany", started().getDataString());
    }

    @Test
    public void videoTutorialTapOpensPlayerAndBackReleasesIt() {
        VideoTutorial tutorial = Robolectric.buildActivity(VideoTutorial.class).setup().get();
        RecyclerView list = laidOut(tutorial.findViewById(R.id.tutorialRecycler));
        assertEquals(14, list.getAdapter().getItemCount());
        // Tapping the first tutorial opens a player dialog and sets playerView. A back key on the
        // dialog dismisses it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertNotNull(tutorial.playerView);
        assertFalse(((TextView) player.findViewById(R.id.dialogTitle)).getText().toString().isEmpty());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isShowing());
    }

    @Test
    public void pdfViewerCopiesTheGuidesAndShowsTheChosenLanguage() throws Exception {
        PDFViewerOffline en = Robolectric.buildActivity(PDFViewerOffline.class).setup().get();
        // Both guides are copied with non-empty content on every start, whatever language is
        // chosen. With no "My_Lang" set, the English file is shown.
        assertTrue(new File(en.pdfDir, "mgben.pdf").length() > 0);
        assertTrue(new File(en.pdfDir, "mgbkn.pdf").length() > 0);
        assertEquals(new File(en.pdfDir, "mgben.pdf").getPath(), shownPdf(en));

        // Storing "kn" as My_Lang before the next start makes the viewer show the Kannada file
        // instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("My_Lang", "kn").commit();
        PDFViewerOffline kn = Robolectric.buildActivity(PDFViewerOffline.class).setup().get();
        assertEquals(new File(kn.pdfDir, "mgbkn.pdf").getPath(), shownPdf(kn));
    }

    /** The file the pager's adapter shows (its pages need the platform's PdfRenderer, which the JVM host lacks). */
    private static String shownPdf(PDFViewerOffline viewer) throws Exception {
        Object adapter = ((VerticalPdfViewPager) viewer.findViewById(R.id.pdfViewOffline)).getAdapter();
        // pdfPath is private to BasePDFPagerAdapter, so it is read by reflection; a rename in the
        // library makes getDeclaredField throw.
        Field path = BasePDFPagerAdapter.class.getDeclaredField("pdfPath");
        path.setAccessible(true);
        return new File((String) path.get(adapter)).getPath();
    }
}
