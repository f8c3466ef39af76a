/*
 * Turns app events into log lines under the tag Analytics. logEvent and its alias log put the farm
 * id into a Bundle and write the event name with it, and logLanguage does the same with the chosen
 * language.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Records which sections a user opens (per farm) and the language chosen. No analytics service is
 * linked into this build, so each event goes to the log with its parameters.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void logEvent(Context context, String farmId, String event) {
        Bundle params = new Bundle();
        params.putString("farm_id", farmId);
        // The Bundle is appended through its text form, so the line carries the event name
        // followed by the farm_id key and value.
        Log.i("Analytics", event + " " + params);
    }

    public static void log(Context context, String farmId, String event) {
        logEvent(context, farmId, event);
    }

    public static void logLanguage(Context context, String apiKey, String language) {
        Bundle params = new Bundle();
        params.putString("language", language);
        Log.i("Analytics", "Language " + params);
    }
}
