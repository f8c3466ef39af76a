/*
 * Handles two clicks, chosen by kind: on Help it opens a fixed document in the app's WebViewTC
 * screen, and on ViewFullscreenImage it goes back. owner must be of the type the chosen branch
 * casts to.
 */
package app.renletia.handlers;

import android.content.Intent;
import android.view.View;

import app.ui.support.AppContext;

import com.norlelio.renletia.Help;
import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.WebViewTC;

public final class ShowHelpClickListener implements View.OnClickListener {
    public final int kind;
    public final AppContext owner;

    public ShowHelpClickListener(AppContext owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                final Help context =
                        (Help) owner;

                Intent i = new Intent(context.getApplicationContext(), WebViewTC.class);

                // WebViewTC loads whatever address is passed in the "url" extra.
                i.putExtra("url", "https://docs.google.com/document/d/example-document-id");
                context.startActivity(i);
                break;
            }
            default: {
                final ViewFullscreenImage context =
                        (ViewFullscreenImage) owner;

                // Acts like the system Back key, closing the full-screen image.
                context.onBackPressed();
                break;
            }
        }
    }
}
