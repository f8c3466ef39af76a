/*
 * Sends a click to a screen change chosen by kind, casting owner to the activity that branch
 * expects. Kind 0 opens ViewHelp with the "help" page. Kind 1 leaves MainActivity for language
 * selection or the start-up screen. Kind 2 opens the payment gate. Any other kind opens the
 * notification list from the navigation drawer.
 */
package app.renletia.handlers;

import android.content.Intent;
import android.view.View;

import app.ui.support.AppContext;

import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.Help;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.LoginSignup.StartUpScreen;
import com.norlelio.renletia.ViewHelp;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final AppContext owner;

    public NavigationClickListener(AppContext owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                final Help context =
                        (Help) owner;

                Intent intent = new Intent(context, ViewHelp.class);
                // ViewHelp reads the "page" extra to decide what to show.
                intent.putExtra("page", "help");
                context.startActivity(intent);
                break;
            }
            case 1: {
                final MainActivity context =
                        (MainActivity) owner;

                // A launchState of "first", compared without regard to case, leads to
                // ChangeLanguage. Any other value, such as a returning launch, goes to
                // StartUpScreen.
                context.startActivity(context.launchState.equalsIgnoreCase("first") ? new Intent(context, ChangeLanguage.class) : new Intent(context, StartUpScreen.class));
                // Finishing MainActivity takes it off the back stack, so Back from the next screen
                // does not return to login.
                context.finish();
                break;
            }
            case 2: {
                final FarmDetails context =
                        (FarmDetails) owner;
                final boolean flag =
                        FarmDetails.needsRefresh;

                // Opens the payment gate on FarmDetails. The same action is reached through
                // HelpNavClickListener's default kind.
                context.openPaymentGate();
                break;
            }
            default: {
                final NavigationDrawerActivity context =
                        (NavigationDrawerActivity) owner;
                final boolean flag =
                        NavigationDrawerActivity.recreateRequested;

                Intent intent = new Intent(context.getApplicationContext(), NotificationList.class);
                // Both extras carry a fixed marker value that NotificationList can test for.
                intent.putExtra("home", "home");
                intent.putExtra("saved", "saved");
                context.startActivity(intent);
                break;
            }
        }
    }
}
