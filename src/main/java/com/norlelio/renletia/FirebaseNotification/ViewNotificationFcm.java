/*
 * Shows the web page named by the url extra in a WebView, with JavaScript and zoom on, behind a
 * non-cancelable Loading dialog. The dialog closes when PageWebViewClient reports a finished page,
 * or at once when the extra is missing or is not an http or https URL. Links clicked in the page
 * load in the same WebView when they are network URLs and are dropped otherwise.
 */
package com.norlelio.renletia.FirebaseNotification;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.norlelio.renletia.R;

public class ViewNotificationFcm extends AppCompatActivity {
    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public final void onBackPressed() {
        // Back closes the screen directly instead of stepping back through the WebView's page
        // history.
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_notification_fcm);
        setTitle("Notification");

        //dialog for ongoing loading of page(webView)
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so only onPageFinished dismisses it (or onCreate, when nothing loads).
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.show();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView=findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());

        webView.getSettings().setBuiltInZoomControls(true);
        // Overview mode together with a wide viewport lays the page out at its own width and zooms
        // out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setUseWideViewPort(true);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("url")) {
            String url = bundle.getString("url");
            // isNetworkUrl accepts only http and https URLs, so a null or empty url also falls
            // through to the dismiss below.
            if (URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
                return;
            }
        }
        // Nothing loads, so no onPageFinished will dismiss the dialog.
        progressDialog.dismiss();



    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished can run more than once, for example after redirects, so the dialog is
            // dismissed only while it is still showing.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true in every case keeps navigation inside this WebView: http and https links
        // are loaded here and any other scheme is ignored.
        if (URLUtil.isNetworkUrl(url)) {
            view.loadUrl(url);
        }
        return true;
    }
    }
}
