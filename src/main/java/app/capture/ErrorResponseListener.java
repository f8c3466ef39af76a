/*
 * Handles Volley request errors for two screens, picked by the type code. Type 0 restores the
 * capture screen after a failed delete and shows a delete-failed alert. Any other type restores a
 * sign-up screen and shows an error dialog matched to the error class. The target must be a
 * DeleteConfirmListener for type 0 and a SignUp for every other type, or the cast throws.
 */
package app.capture;

import android.view.View;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.CaptureImg.CaptureImage2.DeleteConfirmListener;
import com.norlelio.renletia.LoginSignup.SignUp;
import com.norlelio.renletia.R;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

public final class ErrorResponseListener implements com.android.volley.Response.ErrorListener {
    /**
     * 0 selects the delete-error branch; every other value is treated as a sign-up error.
     */
    public final int type;
    public final Object target;

    public ErrorResponseListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        int type = this.type;
        Object target = this.target;

        switch (type) {
            case 0: {
                // The target is the delete confirmation holder, and the screen is reached through
                // its image field.
                CaptureImage2 captureImage = ((DeleteConfirmListener) target).image;
                captureImage.localImageGrid.setEnabled(true);
                captureImage.setLoading(false);
                AlertDialogs.show(captureImage, captureImage.getString(R.string.error), captureImage.getString(R.string.delete_failed), false);
                System.out.println("FetchActiveFarm error>>>>>>>>>>>>>>>>" + error);
                break;
            }
            default: {
                SignUp signUp = (SignUp) target;

                LoadingDialog.show(signUp, false);
                System.out.println("signup error response: " + error);

                // The progress bar is hidden only if it is currently shown.
                if (signUp.progressBar.isShown()) {
                    signUp.progressBar.setVisibility(View.GONE);
                }

                // Sign-up is re-enabled before the dialog appears, so the user can retry once it
                // is closed.
                signUp.setSignUpEnabled(true);
                // Any exception while reading strings or showing the dialog is swallowed, so the
                // listener always returns normally.
                try {
                    // ServerError and TimeoutError each get their own title and message. Any other error
                    // shows its toString().
                    if (error instanceof com.android.volley.ServerError) {
                        String errorTitle = signUp.getString(R.string.servernotreachable);
                        String errorMessage = signUp.getString(R.string.tryagainlater);
                        signUp.showErrorDialog(errorTitle, errorMessage);
                    } else if (error instanceof com.android.volley.TimeoutError) {
                        String errorTitle = signUp.getString(R.string.conntimeout);
                        String errorMessage = signUp.getString(R.string.serverdidnotrespond);
                        signUp.showErrorDialog(errorTitle, errorMessage);
                    } else {
                        String errorTitle = signUp.getString(R.string.error);
                        // Throwable.toString gives the error class name followed by its message,
                        // if one exists.
                        String errorMessage = error.toString();
                        signUp.showErrorDialog(errorTitle, errorMessage);
                    }
                } catch (Exception e) {
                    // Ignore exceptions
                }
                break;
            }
        }
    }
}
