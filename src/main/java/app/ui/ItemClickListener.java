/*
 * Shared click handler for two screens, chosen by kind: kind 1 selects Gujarati on ChangeLanguage,
 * and any other kind opens the login screen from StartUpScreen. host is cast to the screen the
 * kind implies.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.LoginSignup.StartUpScreen;
import com.norlelio.renletia.R;

/**
 * Kind 1: ChangeLanguage's Gujarati button. Kind 2: StartUpScreen's login card, which opens the
 * login screen and hands on where its back step leads ("goBackTo").
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public ItemClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                ChangeLanguage changeLanguage = (ChangeLanguage) host;
                // All language buttons are reset first, so only the Gujarati button ends up
                // highlighted; the choice is stored as the code gu for later use.
                changeLanguage.resetLanguageBackgrounds();
                changeLanguage.gujaratiButton.setBackgroundResource(R.drawable.button_bg_rounded);
                changeLanguage.selectedLanguage = "gu";
                return;
            }
            default: {
                StartUpScreen startUpScreen = (StartUpScreen) host;
                Intent intent = new Intent(startUpScreen, MainActivity.class);
                String goBackTo = startUpScreen.getIntent().getStringExtra("goBackTo");
                // The extra is passed on only when StartUpScreen was itself started with one.
                if (goBackTo != null) {
                    intent.putExtra("goBackTo", goBackTo);
                }
                startUpScreen.startActivity(intent);
                return;
            }
        }
    }
}
