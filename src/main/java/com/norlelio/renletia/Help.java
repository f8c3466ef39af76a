/*
 * Menu screen that shows the app version and gives each row and social icon its own click handler.
 * Several of these handlers are shared listener classes told apart by a numeric code. The audio
 * feedback row opens Feedback directly by intent, and the logo is loaded into its ImageView with
 * Glide.
 */
package com.norlelio.renletia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.LabelFormatter;
import app.capture.ClickHandler;
import app.capture.SwitchClickListener;
import app.renletia.handlers.CalendarClickListener;
import app.renletia.handlers.HelpClickListener;
import app.renletia.handlers.HelpNavClickListener;
import app.renletia.handlers.LoginClickListener;
import app.renletia.handlers.MainClickListener;
import app.renletia.handlers.NavigationClickListener;
import app.renletia.handlers.ShowHelpClickListener;
import app.ui.support.AppContext;

import app.farm.ScreenActionClickListener;

public class Help extends AppContext {

    public static final int DEFAULT_MODE = Context.MODE_PRIVATE;

    @Override
    public void onBackPressed() {
        // Closes only this screen; no other cleanup is needed here.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds the version label from the package's versionName, keeping "1.0" when the lookup
     * throws, and passes "Version " and that name to LabelFormatter.format.
     */
    public String getAppVersion() {
        String versionName = "1.0";
        PackageInfo packageInfo = null;
        PackageManager packageManager = getPackageManager();

        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return LabelFormatter.format("Version ", versionName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // go back
        ImageView twitterBack = findViewById(R.id.toolbarBackButton);
        // The toolbar back image goes through SwitchClickListener with code 1 rather than through
        // onBackPressed.
        twitterBack.setOnClickListener(new SwitchClickListener(this, 1));

        TextView toolbarTitle = findViewById(R.id.toolBarTitle);
        toolbarTitle.setText(getString(R.string.privacypolicy));

        // This view receives the version label from getAppVersion.
        TextView privacy = findViewById(R.id.textViewVersion);

        LinearLayout privacyPolicy = findViewById(R.id.privacypolicy);
        LinearLayout help = findViewById(R.id.help);
        LinearLayout changlog = findViewById(R.id.changelog);
        LinearLayout about = findViewById(R.id.about);
        LinearLayout feedback = findViewById(R.id.feedback);

        ImageView facebook = findViewById(R.id.facebook);
        ImageView twitter = findViewById(R.id.twitter);
        ImageView youtube = findViewById(R.id.youtube);
        ImageView linkedIn = findViewById(R.id.linkedin);
        ImageView instagram = findViewById(R.id.instagram);
        // The action bar's up arrow reaches onSupportNavigateUp, which finishes the screen the
        // same way back does.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button
        // show privacy policy
        privacyPolicy.setOnClickListener(new ShowHelpClickListener(this, 0));
        // help pdf
        help.setOnClickListener(new NavigationClickListener(this, 0));
        //check other revisions of app
        changlog.setOnClickListener(new ScreenActionClickListener(1, this));

        // show about us dialog
        about.setOnClickListener(new ClickHandler(1, this));

        // For example, a versionName of "2.3" becomes LabelFormatter.format("Version ", "2.3").
        privacy.setText(getAppVersion());
        //open facebook page
        facebook.setOnClickListener(new LoginClickListener(0, this));
        //open youtube page
        youtube.setOnClickListener(new HelpNavClickListener(this, 0));
        //open twitter page
        twitter.setOnClickListener(new MainClickListener(this, 1));
        //open linkedIn page
        linkedIn.setOnClickListener(new CalendarClickListener(this, 0));
        //open instagram page
        instagram.setOnClickListener(new HelpClickListener(0, this));
        //open audio feedback
        feedback.setOnClickListener(v -> startActivity(new Intent(this, Feedback.class)));
        ImageView imageView = findViewById(R.id.imageView3);
        // Glide loads the bundled logo drawable into imageView3 asynchronously, tied to this
        // activity's lifecycle.
        com.bumptech.glide.Glide.with(this).load(R.drawable.logo3).into(imageView);
    }
}
