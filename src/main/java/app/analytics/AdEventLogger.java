/*
 * Forwards each ad event bundle unchanged to the injected EventConnector, always with the fixed
 * strings "clx" and "_ae".
 */
package app.analytics;

import android.os.Bundle;

import app.measurement.EventConnector;

public final class AdEventLogger implements EventLogger {

  public final EventConnector analytics;

  public AdEventLogger(EventConnector analytics) {
    this.analytics = analytics;
  }

  @Override
  public void logAdEvent(Bundle data) {
    analytics.logEvent("clx", "_ae", data);
  }
}
