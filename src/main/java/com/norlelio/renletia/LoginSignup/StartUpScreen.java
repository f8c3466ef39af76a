/*
 * Entry screen with login and signup cards, each wired to its own listener built from this
 * activity and an integer. Pressing back shows a yes/no exit dialog instead of the default back
 * behaviour. "Yes" is handled by ActionClickListener and "no" by DialogButtonListener.
 */
package com.norlelio.renletia.LoginSignup;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.capture.MultiClickListener;
import app.dialogs.ActionClickListener;
import app.dialogs.DialogButtonListener;
import app.ui.support.AppContext;
import app.ui.ItemClickListener;
import app.util.ActivityTracker;
import app.util.AppUtils;
import com.norlelio.renletia.R;

public class StartUpScreen extends AppContext {

    public CardView loginCard, signupCard;
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onBackPressed() {
        // super.onBackPressed() is never called, so back alone never closes this screen; only the
        // dialog's buttons act.
        try {
        final AlertDialog.Builder builder = new AlertDialog.Builder(StartUpScreen.this, R.style.AlertDialogStyle);
        String exitMessage = getString(R.string.doyouwanttoexit);
        builder.setMessage(exitMessage);
        builder.setPositiveButton(getString(R.string.yes), new ActionClickListener(this, 1));
        builder.setNegativeButton(getString(R.string.no), new DialogButtonListener(1));
        builder.show();

        } catch (Exception e) {
            // The exit prompt is skipped if it cannot be shown
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The activity is registered with ActivityTracker before super.onCreate runs.
        ActivityTracker.track(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up_screen);

        loginCard = (CardView) findViewById(R.id.cardLogin);
        signupCard = (CardView) findViewById(R.id.cardSignup);

        loginCard.setOnClickListener(new ItemClickListener(2, this));
        signupCard.setOnClickListener(new MultiClickListener(2, this));
        // The status bar is set to white after the content view is in place.
        AppUtils.setStatusBarColor(this, R.color.purewhite);

        ImageView logo = findViewById(R.id.imageViewLogo);
        com.bumptech.glide.Glide.with(this).load(R.drawable.logo3).into(logo);
    }
}
