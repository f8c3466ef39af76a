/*
 * Opens the page named by the "url" extra in a WebView, with JavaScript and zoom turned on and the
 * loading dialog shown before the load starts. Without that extra it only shows an "Error" toast.
 */
package com.norlelio.renletia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import app.ui.support.AppContext;
import app.dialogs.LoadingDialog;
import app.renletia.handlers.LoadingWebViewClient;

public class WebViewTC extends AppContext {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_tc);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("url")){
            String url = bundle.getString("url");
            LoadingDialog.show(this, true);
            WebView webView = findViewById(R.id.webview);
            WebSettings webSetting = webView.getSettings();
            // The SuppressLint annotation on onCreate silences the lint warning for this
            // setJavaScriptEnabled call.
            webSetting.setJavaScriptEnabled(true);
            webSetting.setSupportZoom(true);
            webView.loadUrl(url);
            // LoadingWebViewClient is attached right after loadUrl is called, on the same UI
            // thread.
            webView.setWebViewClient(new LoadingWebViewClient());
        }else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }
}
