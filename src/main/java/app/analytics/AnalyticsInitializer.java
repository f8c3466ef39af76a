/*
 * Serves as two callbacks that share one target: as a bottom bar listener it swaps in the home
 * fragment and records the selection on a NavigationDrawerActivity, and as a Volley string
 * listener it ends a ForgotPassword screen's loading state and picks a dialog from the response
 * text. Each callback casts target to its own type, so the object passed in must match the
 * callback in use.
 */
package app.analytics;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.google.android.material.navigation.NavigationBarView;
import com.norlelio.renletia.LoginSignup.ForgotPassword;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

public final class AnalyticsInitializer implements Response.Listener<String>, NavigationBarView.OnItemSelectedListener {

  /**
   * This holds a NavigationDrawerActivity for onNavigationItemSelected(), and a ForgotPassword for
   * onResponse().
   */
  public final Object target;

  @Override
  public final boolean onNavigationItemSelected(MenuItem item) {
    NavigationDrawerActivity activity = (NavigationDrawerActivity) this.target;
    // Home is shown again only when the selection moves to it from another item.
    if (item.getItemId() == R.id.btm_home && activity.selectedMenuItem != R.id.btm_home) {
      activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, new NewhomeFragment()).commit();
    }
    // Stored after the check above, so the next selection is compared with this one, and
    // reselecting home leaves the current fragment in place.
    activity.selectedMenuItem = item.getItemId();
    // Returning true lets the bar show the tapped item as selected.
    return true;
  }

  @Override
  public final void onResponse(String response) {
    ForgotPassword forgotPassword = (ForgotPassword) this.target;
    // getClass() throws NullPointerException here if target is null, before any screen state
    // changes.
    forgotPassword.getClass();
    Log.i("response", response + "");
    forgotPassword.isLoading = false;
    forgotPassword.updateSubmitState(true);
    if (forgotPassword.progressBar.isShown()) {
      forgotPassword.progressBar.setVisibility(View.GONE);
    }
    // These generic texts are kept for a null response or one that contains neither phrase below.
    // A response holding both phrases gets the not-registered dialog, because that check comes
    // first and returns.
    String title = "Error Occoured";
    String content = "Error occured at server end";
    if (response != null) {
      if (response.contains("Phone number not registered")) {
        forgotPassword.showErrorDialog("Phone number not registered", "Please check phone number & try again.");
        return;
      }
      if (response.contains("sent to the registered phone number")) {
        forgotPassword.isSuccess = true;
        title = "Message sent successfully";
        content = "Login details have been sent to the registered phone number.\nYou will receive SMS within 2 min.";
      }
    }
    forgotPassword.showErrorDialog(title, content);
  }

  public AnalyticsInitializer(Object target) {
    this.target = target;
  }
}
