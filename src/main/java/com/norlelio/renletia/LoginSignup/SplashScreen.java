/*
 * Shows the splash logo and a beta label with a scale-up animation, then stores a "first" flag as
 * true in the default shared preferences. Finally it starts a background thread running
 * SplashLaunchRunnable with this activity. Each step has its own try block, so a failure in one
 * step does not stop the next. If the thread can't be started, the activity opens StartUpScreen
 * directly and finishes.
 */
package com.norlelio.renletia.LoginSignup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.handlers.SplashLaunchRunnable;
import app.ui.support.AppContext;
import app.util.AppUtils;
import com.norlelio.renletia.R;

public class SplashScreen extends AppContext {

    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AppUtils.setStatusBarColor(this, R.color.purewhite);

        ImageView imageView = findViewById(R.id.imageViewSplash);
        TextView beta = findViewById(R.id.betaTxt);

        try {
            com.bumptech.glide.Glide.with(this)
                    .load(R.drawable.logo3)
                    .into(imageView);

            Animation scaleUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
            // The logo and the beta label share one Animation object, so they scale in step.
            imageView.startAnimation(scaleUp);
            beta.startAnimation(scaleUp);
        } catch (Exception e) {
            // The splash continues without the logo animation
        }

        try {
            SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor=preferences.edit();
            editor.putBoolean("first",true);
            // apply() writes in the background, so onCreate does not wait on storage.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Thread splashScreenThread = new Thread(new SplashLaunchRunnable(this));
            splashScreenThread.start();
        } catch (Exception e) {
            Intent i = new Intent(getApplicationContext(), StartUpScreen.class);
            startActivity(i);
            finish();
        }

    }
}
