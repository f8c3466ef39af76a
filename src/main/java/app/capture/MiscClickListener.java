/*
 * Click listener with three actions picked by type, each casting target and extra to what its
 * branch needs. Type 0 closes a CaptureImage dialog and hides the keyboard. Type 1 applies the
 * selected language, saves it and restarts at the start-up screen. Any other type copies a
 * credentials note for SignUp to the clipboard and shows a confirmation label that a timer task
 * receives after five seconds.
 */
package app.capture;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.LoginSignup.SignUp;
import com.norlelio.renletia.LoginSignup.StartUpScreen;

import java.util.Locale;
import java.util.Timer;

import androidx.appcompat.app.AlertDialog;
import app.handlers.TextUpdateTimerTask;
import app.ui.support.AppContext;

public final class MiscClickListener implements View.OnClickListener {
   public final int type;
   public final AppContext target;
   /**
    * Branch-specific payload: an AlertDialog for 0, an AlphaAnimation for 1, and a TextView
    * otherwise.
    */
   public final Object extra;

   public MiscClickListener(AppContext target, Object extra, int type) {
      this.target = target;
      this.type = type;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0:
            CaptureImage activity = (CaptureImage)this.target;
            AlertDialog alertDialog = (AlertDialog)this.extra;
            alertDialog.dismiss();
            activity.hideKeyboard();
            return;
         case 1:
            ChangeLanguage changeLanguage = (ChangeLanguage)this.target;
            AlphaAnimation animation = (AlphaAnimation)this.extra;
            // The animation is started on the clicked view itself.
            view.startAnimation(animation);
            System.out.println("selected lang : " + changeLanguage.selectedLanguage);
            String language = changeLanguage.selectedLanguage;
            Locale locale = new Locale(language);
            // Both the JVM default locale and the base context's resource configuration are
            // changed, so later resource lookups in this process use the new language.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            changeLanguage.getBaseContext().getResources().updateConfiguration(config, changeLanguage.getBaseContext().getResources().getDisplayMetrics());
            // The choice persists under key My_Lang in the private Settings preferences; apply
            // writes it asynchronously.
            SharedPreferences.Editor editor = changeLanguage.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
            editor.putString("My_Lang", language);
            editor.apply();
            // The flow restarts at StartUpScreen with goBackTo=first and this screen is finished,
            // so the screens that follow are created under the new locale.
            Intent intent = new Intent(changeLanguage, StartUpScreen.class);
            intent.putExtra("goBackTo", "first");
            changeLanguage.startActivity(intent);
            changeLanguage.finish();
            return;
         default:
            SignUp signUp = (SignUp)this.target;
            // The clipboard note is built from signUp.countryName and signUp.countryNameCode,
            // labelled UserID and Password.
            TextView copiedText = (TextView)this.extra;
            ((ClipboardManager)signUp.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("UserID Password", "User Credentials for Sat2Farm app.\nUserID: " + signUp.countryName + "\nPassword: " + signUp.countryNameCode));
            Toast.makeText(signUp, "Text Copied.", Toast.LENGTH_SHORT).show();
            if (!copiedText.isShown()) {
               copiedText.setVisibility(View.VISIBLE);
            }
            copiedText.setText("Text Copied.");
            // Timer(false) uses a non-daemon thread; after 5000 ms it runs TextUpdateTimerTask
            // with the SignUp and the label.
            new Timer(false).schedule(new TextUpdateTimerTask(signUp, copiedText), 5000L);
            return;
      }
   }
}
