package app.analytics;

import android.util.Log;

import com.norlelio.renletia.LoginSignup.ForgotPassword;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import q1.v_2;

import r6.j_2;

import x1.q_2;

public final class AnalyticsInitializer implements u8.a_2.a_3, q_2.b_2, j_2.b_2 {

  /**
   * This holds an AnalyticsListenerHolder for a(), and a ForgotPassword for onResponse().
   */
  public final Object onRegistrationAvailable;

  @Override
  public final void a(u8.b_2 provider) {
    AnalyticsListenerHolder homeFragment = (AnalyticsListenerHolder) this.onRegistrationAvailable;
    homeFragment.getClass();
    n7.a_2 connector = (n7.a_2) provider.get();
    w7.d_2 adEventLogger = new w7.d_2(connector);
    AnalyticsMessageListener analyticsMessageListener = new AnalyticsMessageListener();
    // Registration is tried with the "clx" origin first, then with "crash". A null handle from
    // both means registration was refused.
    n7.b_2 handle = connector.a("clx", analyticsMessageListener);
    if (handle == null) {
      if (android.util.Log.isLoggable("FirebaseCrashlytics", 3)) android.util.Log.d(
              "FirebaseCrashlytics",
              "Could not register AnalyticsConnectorListener with Crashlytics origin.",
              null
      );
      handle = connector.a("crash", analyticsMessageListener);
      if (handle != null) android.util.Log.w(
              "FirebaseCrashlytics",
              "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
              null
      );
    }
    if (handle != null) {
      if (android.util.Log.isLoggable("FirebaseCrashlytics", 3)) android.util.Log.d(
              "FirebaseCrashlytics",
              "Registered Firebase Analytics listener.",
              null
      );
      v_2 receiver = new v_2();
      w7.c_2 eventLogger = new w7.c_2(adEventLogger, TimeUnit.MILLISECONDS);
      // Holder lock, shared with NavigationItemListener.c: queued listeners are replayed into
      // receiver before the swap, so none is lost in between. pendingListeners is never cleared.
      synchronized (homeFragment) {
        Iterator it = homeFragment.pendingListeners.iterator();
        while (it.hasNext()) receiver.c((x7.a_2) it.next());
        analyticsMessageListener.otherListener = receiver;
        analyticsMessageListener.crashlyticsListener = eventLogger;
        // Once this is no longer x7.c_2, NavigationItemListener.c stops queueing.
        homeFragment.analyticsListener = receiver;
        homeFragment.analyticsHandler = eventLogger;
      }
    } else
      android.util.Log.w("FirebaseCrashlytics", "Could not register Firebase Analytics listener; a listener is already registered.", null);
  }

  @Override
  public final void onResponse(Object obj) {
    ForgotPassword forgotPassword = (ForgotPassword) this.onRegistrationAvailable;
    String response = (String) obj;
    int i = ForgotPassword.INITIAL_VALUE;
    forgotPassword.getClass();
    Log.i("response", response + "");
    forgotPassword.isLoading = false;
    forgotPassword.updateSubmitState(true);
    if (forgotPassword.progressBar.isShown()) {
      // 8 is View.GONE.
      forgotPassword.progressBar.setVisibility(8);
    }
    String title = "Error Occoured";
    String content = "Error occured at server end";
    // A null or unrecognised response falls through to the generic error dialog. "Phone number not
    // registered" returns early with its own dialog. Success is also shown through
    // showErrorDialog, with isSuccess set.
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

  public AnalyticsInitializer(Object o) {
    onRegistrationAvailable = o;
  }
}
