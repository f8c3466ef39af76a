/*
 * Handles the navigation drawer's menu on a NavigationDrawerActivity, one branch per item id.
 * Depending on the item it shows the home fragment, starts another screen, opens a language or
 * logout dialog, launches a share chooser with a referral link, or shows a referral dialog or
 * snackbar based on the stored referral code. The class also serves as a Volley string listener
 * that logs responses, and in that role the shared activity field holds a String, so the
 * constructor argument must match the callback in use.
 */
package app.analytics;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.capture.LogoutDialogListener;
import app.renletia.handlers.NavigationDialogDismissListener;
import app.farm.ReferralSubmitClickListener;
import app.dialogs.DialogButtonListener;
import app.farm.listeners.DialogOptionListener;
import app.prefs.SessionStore;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.norlelio.renletia.ContactUs;
import com.norlelio.renletia.Help;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import com.android.volley.Response;

public final class NavigationItemListener implements Response.Listener<String>, NavigationView.OnNavigationItemSelectedListener {

    /**
     * This holds a NavigationDrawerActivity or a String, depending on
     * which callback uses it.
     */
    public final Object activity;

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        NavigationDrawerActivity navigationDrawerActivity = (NavigationDrawerActivity) activity;
        Intent intent;

        // Close the drawer if it is open
        if (navigationDrawerActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            navigationDrawerActivity.drawerLayout.closeDrawers();
        }
        if (menuItem.getItemId() == R.id.nav_home) {
            // Syncs the bottom bar to home. Any exception is ignored, so the fragment replacement
            // below still runs.
            try {
                navigationDrawerActivity.bottomNav.setSelectedItemId(R.id.btm_home);
            } catch (Exception e) {

            }
            NewhomeFragment fragment = new NewhomeFragment();
            // The replacement goes through the child fragment manager of the fragment in
            // nav_host_fragment, the same path the bottom bar listener uses for home.
            FragmentManager fragmentManager = navigationDrawerActivity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.nav_host_fragment, fragment);
            fragmentTransaction.commit();

        }
        else if (menuItem.getItemId() == R.id.nav_feedback) {
            intent = new Intent(navigationDrawerActivity, Help.class);
            navigationDrawerActivity.startActivity(intent);
        }
        else if (menuItem.getItemId() == R.id.nav_changelang) {
            final String[] languages = new String[]{"English", "\u0939\u093f\u0928\u094d\u0926\u0940", "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1", "\u092e\u0930\u093e\u0920\u0940", "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd", "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41", "\u09ac\u09be\u0982\u09b2\u09be", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be", "Malay"};
            AlertDialog.Builder builder = new AlertDialog.Builder(navigationDrawerActivity);
            String title = navigationDrawerActivity.getString(R.string.chooselanguage);
            builder.setTitle(title);
            // Preselect the language that is currently stored
            String language = navigationDrawerActivity.getSharedPreferences("Settings", 0).getString("My_Lang", "");
            // This is the index into languages, where each stored code maps to its position; for
            // example, "ta" gives 4. "en", the empty value from a missing key, or any unlisted
            // code all leave 0, the first entry.
            int checkedLanguage = 0;
            if (!language.equals("en")) {
                if (language.equals("hi")) {
                    checkedLanguage = 1;
                } else if (language.equals("kn")) {
                    checkedLanguage = 2;
                } else if (language.equals("mr")) {
                    checkedLanguage = 3;
                } else if (language.equals("ta")) {
                    checkedLanguage = 4;
                } else if (language.equals("te")) {
                    checkedLanguage = 5;
                } else if (language.equals("bn")) {
                    checkedLanguage = 6;
                } else if (language.equals("gu")) {
                    checkedLanguage = 7;
                } else if (language.equals("as")) {
                    checkedLanguage = 8;
                } else if (language.equals("ms")) {
                    checkedLanguage = 9;
                }
            }
            // setSingleChoiceItems passes the tapped index to this listener, so the order of
            // languages must stay in step with the code checks above.
            DialogOptionListener listener = new DialogOptionListener(navigationDrawerActivity, 1);
            builder.setSingleChoiceItems(languages, checkedLanguage, listener);
            builder.create().show();
        }
        else if (menuItem.getItemId() == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(navigationDrawerActivity);
            builder.setMessage(navigationDrawerActivity.getString(R.string.doyouwantto_logout));
            // Logout happens only through this positive button listener. The dialog stays
            // cancelable, so back or an outside touch closes it without calling either button
            // listener.
            LogoutDialogListener logoutDialogListener = new LogoutDialogListener(navigationDrawerActivity, 2);
            builder.setPositiveButton(navigationDrawerActivity.getString(R.string.yes), logoutDialogListener);
            DialogButtonListener dialogButtonListener = new DialogButtonListener(1);
            builder.setNegativeButton(navigationDrawerActivity.getString(R.string.no), dialogButtonListener);
            builder.show();
        }
        else if (menuItem.getItemId() == R.id.nav_share) {
            try {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", navigationDrawerActivity.getString(R.string.app_name));
                // A missing ClientID yields "", which still passes the null check below. The text
                // then ends with an empty referral code, and the link gets an empty utm_source.
                String string = PreferenceManager.getDefaultSharedPreferences(navigationDrawerActivity).getString("ClientID", "");
                StringBuilder stringBuilder = string != null ? new StringBuilder().append(navigationDrawerActivity.getString(R.string.letmerecommendapp)).append("\n\nReferral Code: ").append(string) : new StringBuilder().append(navigationDrawerActivity.getString(R.string.letmerecommendapp));
                // For ClientID "AB12", the text is the recommendation string, "Referral Code:
                // AB12", the download string, then the store URL for this package with referrer
                // utm_source=AB12&utm_medium=AppShare.
                intent.putExtra("android.intent.extra.TEXT", stringBuilder.append("\n\n").append(navigationDrawerActivity.getString(R.string.download)).append("\n").toString() + "https://play.google.com/store/apps/details?id=" + navigationDrawerActivity.getApplicationContext().getPackageName() + "&referrer=utm_source=" + string + "&utm_medium=AppShare\n");
                navigationDrawerActivity.startActivity(Intent.createChooser(intent, "Choose One"));
            }
            catch (Exception e) {
                // Any failure while building or launching the share is only printed, and the
                // method still returns true.
                e.printStackTrace();
            }
        }
        else if (menuItem.getItemId() == R.id.nav_contactus) {
            intent = new Intent(navigationDrawerActivity, ContactUs.class);
            navigationDrawerActivity.startActivity(intent);
        }
        else if (menuItem.getItemId() == R.id.nav_update_referal) {
            // A stored referral code of "" or the literal text "null" counts as not set and opens
            // the entry dialog. Any other value is shown in a snackbar instead.
            if (SessionStore.getReferalCode(navigationDrawerActivity).equals("null") || SessionStore.getReferalCode(navigationDrawerActivity).equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(navigationDrawerActivity, R.style.my_dialog);
                final View view = navigationDrawerActivity.getLayoutInflater().inflate(R.layout.dailog_show_referalupdate, null);
                final Button submitBt = (Button) view.findViewById(R.id.okupdate);
                Button cancelBt = (Button) view.findViewById(R.id.cancel);
                final EditText refCode = (EditText) view.findViewById(R.id.refCode);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                // A transparent window background, so only the inflated layout is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog is not cancelable, so back presses and outside touches leave it open.
                // It is handed to both button listeners below.
                dialog.setCancelable(false);
                if (!dialog.isShowing()) {
                    dialog.show();
                    // The width is 90% of the screen, for example 1080 px becomes 972 px.
                    dialog.getWindow().setLayout((int) (navigationDrawerActivity.getResources().getDisplayMetrics().widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                }
                cancelBt.setOnClickListener(new NavigationDialogDismissListener(dialog, 1));
                submitBt.setOnClickListener(new ReferralSubmitClickListener(navigationDrawerActivity, refCode, dialog));
            } else {
                // The text is empty and the duration is 4000 ms; the message comes from the
                // inflated item_referral_snack view added below, not from the snackbar's own text.
                Snackbar snackbar = Snackbar.make(navigationDrawerActivity
                        .findViewById(android.R.id.content), "", 4000);
                View view = navigationDrawerActivity.getLayoutInflater().inflate(R.layout.item_referral_snack, null);
                TextView textView = (TextView) view.findViewById(R.id.reftxt);
                String string = navigationDrawerActivity.getString(R.string.referredby) +
                        " : " + SessionStore.getReferalCode(navigationDrawerActivity.getApplicationContext());
                textView.setText(string);
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                // A transparent background and zero padding let the custom view, inserted as the
                // first child, set the snackbar's look.
                snackbarLayout.setBackgroundColor(Color.TRANSPARENT);
                snackbarLayout.setPadding(0, 0, 0, 0);
                snackbarLayout.addView(view, 0);
                snackbar.show();
            }
        }

        // Returning true marks the tapped item as selected for every id, including ids that no
        // branch handles.
        return true;
    }

    public NavigationItemListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // This cast throws ClassCastException unless the constructor was given a String. The value
        // prefixes the debug log tag; for example, "Login" gives "Login: response".
        String activity = (String) this.activity;
        Log.d(activity + ": response", response);
    }
}
