/*
 * Builds the login layout's binding by looking up each view under the root by id and passing them
 * to LoginMvpBinding's constructor in the order it takes them.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.bindings.LoginMvpBinding;

import com.hbb20.CountryCodePicker;
import com.norlelio.renletia.R;

/**
 * The binding of activity_login_mvpactivity for its root view (tag
 * "layout/activity_login_mvpactivity_0"). The layout has no variables, so there is nothing to
 * execute.
 */
public class ActivityLoginMvpactivityBindingImpl extends LoginMvpBinding {

    public ActivityLoginMvpactivityBindingImpl(View root) {
        // Each cast throws ClassCastException if the view with that id has another type. A missing
        // id passes null. backBtn and referralLayout are passed as plain Views without a cast.
        super(root,
                root.findViewById(R.id.backBtn),
                (Button) root.findViewById(R.id.signupBtn),
                (CountryCodePicker) root.findViewById(R.id.cpp),
                (EditText) root.findViewById(R.id.phonenum),
                (TextView) root.findViewById(R.id.appversion),
                (EditText) root.findViewById(R.id.passwordInput),
                root.findViewById(R.id.referralLayout),
                (TextView) root.findViewById(R.id.errorText));
        // The generated binding clears the layout's binding tag once it has been bound.
        root.setTag(null);
    }
}
