/*
 * Applies the language picked in the dialog: the index selects a code, which becomes the default
 * locale and the base context's configuration, is stored in preferences and takes effect when the
 * activity is recreated.
 */
package app.farm.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import java.util.Locale;

/**
 * Language choice of the drawer's "change language" dialog: the chosen index is mapped to its
 * language code, which is applied, saved under "Settings"/"My_Lang" and shown by recreating the
 * activity.
 */
public final class DialogOptionListener implements DialogInterface.OnClickListener {
    public final NavigationDrawerActivity activity;
    public final int kind;

    public DialogOptionListener(NavigationDrawerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Same order as the language names of the dialog.
        String[] codes = {"en", "hi", "kn", "mr", "ta", "te", "bn", "gu", "as", "ms"};
        // which must lie from 0 to 9; a dialog with more names than codes would overrun this
        // array.
        String language = codes[which];
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", language);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // value when recreate runs.
        editor.apply();
        dialog.dismiss();
        // Recreating last makes the new activity inflate its views with the updated resources.
        activity.recreate();
    }
}
