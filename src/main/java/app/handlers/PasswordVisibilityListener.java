/*
 * Shows or hides SignUp's referral input field as a compound button is checked or unchecked.
 */
package app.handlers;

import android.view.View;
import android.widget.CompoundButton;

import com.norlelio.renletia.LoginSignup.SignUp;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final SignUp activity;

    public PasswordVisibilityListener(SignUp activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SignUp signUp = activity;
        View instance = signUp.referralField;
        if (isChecked) {
            instance.setVisibility(View.VISIBLE);
        } else {
            instance.setVisibility(View.GONE);
            // Unchecking also empties the field, so a hidden field never keeps a typed referral
            // code.
            signUp.referralField.setText("");
        }

    }
}
