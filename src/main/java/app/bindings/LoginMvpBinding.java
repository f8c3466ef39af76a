/*
 * Holds the login screen's views as final fields, each set once by the constructor, so listeners
 * reach a view through the binding instead of looking it up by id. A subclass finds the views and
 * passes them in, and getRoot returns the top view that ViewBinding callers attach to the screen.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.hbb20.CountryCodePicker;

/**
 * Binding of layout activity_login_mvpactivity: the views that the login screen and its listeners
 * use, by their ids. Written by hand in place of the binding compiler's output (no compiler runs
 * here, and androidx.databinding.ViewDataBinding needs the generated DataBindingComponent).
 */
public abstract class LoginMvpBinding implements ViewBinding {
    /**
     * Top view of the inflated layout; getRoot hands out exactly this reference.
     */
    public final View root;
    public final View backBtn;
    public final Button signupBtn;
    public final CountryCodePicker cpp;
    public final EditText phonenum;
    public final TextView appversion;
    public final EditText passwordInput;
    public final View referralLayout;
    public final TextView errorText;

    /**
     * Protected, so only a subclass that has already found the views can build the binding; every
     * argument is stored as given, null included.
     */
    protected LoginMvpBinding(View root, View backBtn,
                              Button signupBtn, CountryCodePicker cpp, EditText phonenum, TextView appversion,
                              EditText passwordInput, View referralLayout, TextView errorText) {
        this.root = root;
        this.backBtn = backBtn;
        this.signupBtn = signupBtn;
        this.cpp = cpp;
        this.phonenum = phonenum;
        this.appversion = appversion;
        this.passwordInput = passwordInput;
        this.referralLayout = referralLayout;
        this.errorText = errorText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
