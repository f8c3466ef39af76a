/*
 * Handles two clicks by index. 0 closes the CropAdvisory screen through its back handling, and any
 * other index marks Tamil as the selected language on ChangeLanguage by storing the code "ta".
 */
package app.renletia.handlers;

import android.view.View;

import app.ui.support.AppContext;

import com.norlelio.renletia.CropAdvisory;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.R;

public final class LanguageClickListener implements View.OnClickListener {
    public final int index;
    public final AppContext host;

    public LanguageClickListener(AppContext host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (this.index) {

            case 0:
                ((CropAdvisory) this.host).onBackPressed();
                break;
            default:
                ChangeLanguage language = (ChangeLanguage) this.host;
                // Resets the buttons first so the Tamil button alone keeps the rounded background.
                language.resetLanguageBackgrounds();
                language.tamilButton.setBackgroundResource(R.drawable.button_bg_rounded);
                language.selectedLanguage = "ta";
                break;
        }
    }
}
