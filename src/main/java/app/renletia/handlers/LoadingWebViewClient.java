/*
 * Keeps link navigation inside the same WebView and hides the loading dialog when a page finishes.
 */
package app.renletia.handlers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialogs.LoadingDialog;

public final class LoadingWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoadingDialog.show(view.getContext(), false);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL here keeps the system from handing it to another
        // app.
        view.loadUrl(url);
        return true;
    }
}
