package app.analytics;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.c3_2;

import x1.q_2;
import x1.v_2;

/**
 * requestTag is cast to AnalyticsListenerHolder for bundles and to String for errors, so one
 * instance serves only one role.
 */
public final class ResponseErrorLogger implements w7.a_2, q_2.a_2 {

  public final Object requestTag;

  @Override
  public final void c(Bundle bundle) {
    ((AnalyticsListenerHolder) this.requestTag).analyticsHandler.c(bundle);
  }

  @Override
  public final void onErrorResponse(v_2 volleyError) {
    Log.d(c3_2.b((String) this.requestTag, ": error"), volleyError.toString());
  }

  public ResponseErrorLogger(Object activity) {
    this.requestTag = activity;
  }
}
