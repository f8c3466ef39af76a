/*
 * A single click listener whose index, fixed at construction, chooses both the action and the type
 * that the target is cast to. A target of the wrong type fails with ClassCastException only when
 * the view is clicked. Every index other than 0 to 4 takes the DialogHost branch.
 */
package app.capture;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.InfoDialog;
import app.host.DialogHost;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.LoginSignup.SignUp;
import com.norlelio.renletia.LoginSignup.StartUpScreen;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * OnClickListener that dispatches on an index:
 *   0: CaptureImage2
 *   1: ChangeLanguage
 *   2: StartUpScreen
 *   3: AlertDialog
 *   4: FarmDetails
 *   other: DialogHost
 */
public final class MultiClickListener implements View.OnClickListener {

    public final int index;
    public final Object target;

    public MultiClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (index) {
            case 0: {
                CaptureImage2 activity = (CaptureImage2) target;
                // Index 0 makes the click behave like the back button.
                activity.onBackPressed();
                break;
            }
            case 1: {
                ChangeLanguage changeLanguage = (ChangeLanguage) target;
                // Backgrounds are reset before the Assamese button gets the rounded background,
                // and selectedLanguage records the code "as".
                changeLanguage.resetLanguageBackgrounds();
                changeLanguage.assameseButton.setBackgroundResource(R.drawable.button_bg_rounded);
                changeLanguage.selectedLanguage = "as";
                break;
            }
            case 2: {
                StartUpScreen startUpScreen = (StartUpScreen) target;
                startUpScreen.startActivity(new Intent(startUpScreen, SignUp.class));
                // finish removes the start-up screen from the back stack, so Back from sign-up
                // does not return to it.
                startUpScreen.finish();
                break;
            }
            case 3: {
                AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                break;
            }
            case 4: {
                FarmDetails farmDetails = (FarmDetails) target;
                InfoDialog.show(farmDetails, "NDTI", farmDetails.getString(R.string.ndti_disclamer));
                break;
            }
            default: {
                DialogHost dialogHost = (DialogHost) target;
                // State is cleared before the dialog goes. cancel, unlike dismiss, also runs any
                // cancel listener, and a null dialog is skipped.
                dialogHost.clearState();
                Dialog hostDialog = dialogHost.dialog;
                if (hostDialog != null) {
                    hostDialog.cancel();
                }
            }
        }
    }
}
