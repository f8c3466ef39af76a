/*
 * Tests the help area: the Help menu screen, the ViewHelp page it opens in FAQ or about mode, and
 * the WebViewTC page loader. Each click target is checked by reading the next activity the
 * application was asked to start. That intent's component, "page" or "url" extra, or data address
 * shows where the tap leads. The changelog dialog, the loading dialog and the error toast are
 * checked through Robolectric shadows.
 */
package com.norlelio.renletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Clicks a view and returns the activity start it caused, or null if none. Each call consumes
     * that start, so the next call sees only its own.
     */
    private Intent click(Help help, int id) {
        help.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void helpShowsVersionAndOpensItsPages() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        // Only the "Version " prefix is fixed; the rest comes from the app's version at run time.
        assertTrue(((TextView) help.findViewById(R.id.textViewVersion)).getText().toString().startsWith("Version "));

        // The policy link opens inside the app through WebViewTC with a url extra. The social
        // links below start intents whose data string is the page address.
        Intent privacy = click(help, R.id.privacypolicy);
        assertEquals(WebViewTC.class.getName(), privacy.getComponent().getClassName());
        assertTrue(privacy.getStringExtra("url").startsWith("https://docs.google.com/"));
        // Help and about both open ViewHelp, told apart only by the "page" extra.
        assertEquals("help", click(help, R.id.help).getStringExtra("page"));
        assertEquals("about", click(help, R.id.about).getStringExtra("page"));
        assertEquals(Feedback.class.getName(), click(help, R.id.feedback).getComponent().getClassName());

        assertEquals("https://www.facebook.com/examplecompany", click(help, R.id.facebook).getDataString());
        assertEquals("https://social.example/profile", click(help, R.id.twitter).getDataString());
        assertEquals("https://www.youtube.com/channel/example-channel", click(help, R.id.youtube).getDataString());
        assertEquals("https://social.example/profile", click(help, R.id.linkedin).getDataString());
        assertEquals("https://www.instagram.com/examplecompany", click(help, R.id.instagram).getDataString());

        // The changelog shows in a dialog with the changelogtxt string, and its ok button closes
        // it.
        help.findViewById(R.id.changelog).performClick();
        Dialog log = ShadowDialog.getLatestDialog();
        assertEquals(help.getString(R.string.changelogtxt), ((TextView) log.findViewById(R.id.dailog_desc)).getText().toString());
        log.findViewById(R.id.okbtn).performClick();
        assertFalse(log.isShowing());
    }

    @Test
    public void viewHelpShowsFaqOrAbout() {
        ViewHelp faq = Robolectric.buildActivity(ViewHelp.class, new Intent().putExtra("page", "help")).setup().get();
        RecyclerView list = faq.findViewById(R.id.faqrecycler);
        // In "help" mode the FAQ list holds six entries and the help section is visible. In
        // "about" mode that section is gone and the title reads "About".
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, faq.findViewById(R.id.llhelp).getVisibility());

        ViewHelp about = Robolectric.buildActivity(ViewHelp.class, new Intent().putExtra("page", "about")).setup().get();
        assertEquals("About", about.getTitle().toString());
        assertEquals(View.GONE, about.findViewById(R.id.llhelp).getVisibility());
        about.findViewById(R.id.toolbarBackButton).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void webViewTcLoadsItsPageWithLoadingDialogOrToastsWithout() {
        String url = "https://docs.google.com/document/d/example-document-id";
        WebViewTC page = Robolectric.buildActivity(WebViewTC.class, new Intent().putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // LoadingDialog is checked through static methods, so it shows from load start until the
        // web client reports the page finished.
        assertTrue(LoadingDialog.isShowing());
        // Calling onPageFinished directly stands for the page completing, which a JVM run never
        // does by itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(LoadingDialog.isShowing());

        // Without a url extra the page shows an "Error" toast and loads nothing.
        page = Robolectric.buildActivity(WebViewTC.class).setup().get();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
