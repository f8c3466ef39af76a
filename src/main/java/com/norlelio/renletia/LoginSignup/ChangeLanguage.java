/*
 * Shows a language choice screen with ten language buttons and a next button. onCreate finds each
 * button, highlights English with the rounded background, and gives each button its own listener
 * object built from this activity and an integer. The next button's listener also receives a short
 * fade animation. resetLanguageBackgrounds sets all ten language buttons to the disabled
 * background, letting a caller clear the highlight before marking another choice. Because it reads
 * the button fields, it works only after onCreate has assigned them.
 */
package com.norlelio.renletia.LoginSignup;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import app.capture.ActionClickListener;
import app.capture.MiscClickListener;
import app.capture.MultiClickListener;
import app.capture.ScreenClickListener;
import app.renletia.handlers.ActivityClickListener;
import app.renletia.handlers.LanguageClickListener;
import app.handlers.ClickHandler;
import app.handlers.FarmClickHandler;
import app.handlers.MultiActionClickListener;
import app.ui.support.AppContext;
import app.ui.ItemClickListener;
import com.norlelio.renletia.R;

public class ChangeLanguage extends AppContext {

    /**
     * Holds the current language code and starts as "en", matching the English button highlighted
     * in onCreate.
     */
    public String selectedLanguage = "en"; // Default language
    public Button englishButton, hindiButton, kannadaButton,
            marathiButton, tamilButton, teluguButton,
            bengaliButton, gujaratiButton, assameseButton,
            malayalamButton, nextButton;
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_language);

        englishButton = findViewById(R.id.Btnen);
        hindiButton = findViewById(R.id.Btnhi);
        kannadaButton = findViewById(R.id.Btnka);
        marathiButton = findViewById(R.id.Btnmr);
        tamilButton = findViewById(R.id.Btnta);
        teluguButton = findViewById(R.id.Btnte);
        bengaliButton = findViewById(R.id.Btnbn);
        gujaratiButton = findViewById(R.id.Btngu);
        assameseButton = findViewById(R.id.Btnas);
        malayalamButton = findViewById(R.id.Btnms);

        // Alpha animation handed to the next button's click listener
        Animation buttonClick = new AlphaAnimation(1, 0.5F);
        // The animation fades from full opacity to half over 150 ms.
        buttonClick.setDuration(150L);

        nextButton = findViewById(R.id.nextBtn);
        // Only English starts highlighted, and the other nine buttons keep their layout background
        // until a reset.
        englishButton.setBackgroundResource(R.drawable.button_bg_rounded);

        // Each listener class interprets its own integer argument, so the same number can mean
        // different things for different buttons.
        englishButton.setOnClickListener(new ClickHandler(INITIAL_VALUE, this));
        hindiButton.setOnClickListener(new ActivityClickListener(2, this));
        kannadaButton.setOnClickListener(new ActionClickListener(3, this));
        marathiButton.setOnClickListener(new ScreenClickListener(2, this));
        tamilButton.setOnClickListener(new LanguageClickListener(this, 1));
        teluguButton.setOnClickListener(new FarmClickHandler(this, INITIAL_VALUE));
        bengaliButton.setOnClickListener(new app.farm.ui.ActionClickListener(this, 1));
        gujaratiButton.setOnClickListener(new ItemClickListener(1, this));
        assameseButton.setOnClickListener(new MultiClickListener(1, this));
        malayalamButton.setOnClickListener(new MultiActionClickListener(this, INITIAL_VALUE));
        nextButton.setOnClickListener(new MiscClickListener(this, buttonClick, 1));
    }

    /**
     * Only the ten language buttons change here, and nextButton keeps its background.
     */
    public final void resetLanguageBackgrounds() {
        englishButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        hindiButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        kannadaButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        marathiButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        tamilButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        teluguButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        bengaliButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        gujaratiButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        assameseButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
        malayalamButton.setBackgroundResource(R.drawable.button_bg_rounded_disabled);
    }
}
