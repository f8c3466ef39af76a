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
   public final Object extra;

   public MiscClickListener(AppContext context, Object obj, int i) {
      this.target = context;
      this.type = i;
      this.extra = obj;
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
            ChangeLanguage activity2 = (ChangeLanguage)this.target;
            AlphaAnimation animation = (AlphaAnimation)this.extra;
            view.startAnimation(animation);
            System.out.println("selected lang : " + activity2.selectedLanguage);
            String language = activity2.selectedLanguage;
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            activity2.getBaseContext().getResources().updateConfiguration(config, activity2.getBaseContext().getResources().getDisplayMetrics());
            SharedPreferences.Editor editor = activity2.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
            editor.putString("My_Lang", language);
            editor.apply();
            Intent intent = new Intent(activity2, StartUpScreen.class);
            intent.putExtra("goBackTo", "first");
            activity2.startActivity(intent);
            activity2.finish();
            return;
         default:
            SignUp activity3 = (SignUp)this.target;
            TextView textView = (TextView)this.extra;
            ((ClipboardManager)activity3.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("UserID Password", "User Credentials for Sat2Farm app.\nUserID: " + activity3.countryName + "\nPassword: " + activity3.countryNameCode));
            Toast.makeText(activity3, "Text Copied.", Toast.LENGTH_SHORT).show();
            if (!textView.isShown()) {
               textView.setVisibility(View.VISIBLE);
            }
            textView.setText("Text Copied.");
            new Timer(false).schedule(new TextUpdateTimerTask(activity3, textView), 5000L);
            return;
      }
   }
}
