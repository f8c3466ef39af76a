/*
 * Starts with a default listener and a default handler, then registers an AnalyticsInitializer
 * built on itself with the deferred connector. The initializer is called at once if the
 * connector's b already differs from the y.d sentinel, and otherwise is queued into its a field.
 */
package app.analytics;

import j5.m0_2;

import java.util.ArrayList;

import t7.w_2;
import t7.x_2;
import t7.y;

public final class AnalyticsListenerHolder {

  public volatile x7.b_2 analyticsListener;

  public volatile w7.a_2 analyticsHandler;

  public final ArrayList pendingListeners;

  public AnalyticsListenerHolder(u8.a_2<n7.a_2> deferredConnector) {
    x7.c_2 defaultListener = new x7.c_2();
    m0_2 defaultHandler = new m0_2();
    this.analyticsListener = defaultListener;
    this.pendingListeners = new ArrayList<>();
    this.analyticsHandler = defaultHandler;
    u8.a_2.a_3 initializer = new AnalyticsInitializer(this);
    y provider = (y) deferredConnector;
    u8.b_2 current = provider.b;
    w_2 unavailable = y.d;
    if (current != unavailable) {
      initializer.a(current);
      return;
    }
    // Not available yet: chain the initializer behind the pending handler
    synchronized (provider) {
      // b is read again under the lock because it may be set between the unlocked check and this
      // point. In that case the initializer runs below instead of being queued.
      current = provider.b;
      if (current == unavailable) {
        u8.a_2.a_3 previous = provider.a;
        provider.a = new x_2(previous, initializer);
      }
    }
    if (current == unavailable) {
      return;
    }
    initializer.a(current);
  }
}
