/*
 * Routes a click to one of four screens, chosen by kind, and casts owner to the activity that
 * branch needs. A wrong owner type throws ClassCastException.
 */
package app.renletia.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.support.AppContext;

import com.norlelio.renletia.Help;
import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.ViewHelp;
import com.norlelio.renletia.WebViewTC;
import com.norlelio.renletia.navDrawer.FarmDetails;

public final class HelpNavClickListener implements View.OnClickListener {
    public final int kind;
    public final AppContext owner;

    public HelpNavClickListener(AppContext owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 opens an external video channel, 1 opens the terms page, 2 goes back from
        // ViewHelp, and any other kind opens the payment gate on FarmDetails.
        switch (kind) {
            case 0: {
                final Help context =
                        (Help) owner;

                // An implicit VIEW intent, so the system picks which installed app shows the link.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/channel/example-channel"));
                context.startActivity(intent);
                break;
            }
            case 1: {
                final MainActivity context =
                        (MainActivity) owner;

                // The terms page opens in the app's own WebViewTC screen, which reads the address
                // from the "url" extra.
                Intent intent = new Intent(context.getApplicationContext(), WebViewTC.class);
                intent.putExtra("url", "http://company.example/web/terms%20and%20conditions.html");
                context.startActivity(intent);
                break;
            }
            case 2: {
                final ViewHelp context =
                        (ViewHelp) owner;

                context.onBackPressed();
                break;
            }
            default: {
                final FarmDetails context =
                        (FarmDetails) owner;

                context.openPaymentGate();
                break;
            }
        }
    }
}
