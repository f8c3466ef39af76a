/*
 * Receives analytics messages as an id and a Bundle and logs them. It then forwards the event name
 * and its params to one of two listeners, chosen by the params' origin field.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public final class AnalyticsMessageListener implements n7.a_2.a_3 {

    public w7.b_2 crashlyticsListener;
    public w7.b_2 otherListener;

    @Override
public final void a(int i, Bundle bundle) {
    Locale locale = Locale.US;
    String message =
            String.format(
                    locale,
                    "Analytics listener received message. ID: %d, Extras: %s",
                    Integer.valueOf(i),
                    bundle);
    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
        Log.v("FirebaseCrashlytics", message, null);
    }
    // bundle must be non-null here or this throws NullPointerException. A message with no name is
    // logged but not forwarded.
    String string = bundle.getString("name");
    if (string != null) {
        Bundle bundle2 = bundle.getBundle("params");
        if (bundle2 == null) {
            bundle2 = new Bundle();
        }
        // Params whose _o is "clx" go to crashlyticsListener, and all others, including a missing
        // _o, go to otherListener. A null receiver drops the event.
        w7.b_2 receiver =
                "clx".equals(bundle2.getString("_o"))
                        ? this.crashlyticsListener
                        : this.otherListener;
        if (receiver != null) {
            receiver.b(bundle2, string);
        }
    }
}
}
