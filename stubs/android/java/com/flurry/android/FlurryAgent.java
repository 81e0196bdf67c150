// Stand-in for Flurry Analytics' com.flurry.android.FlurryAgent.
// There is no analytics service: events are only logged, when logging is on.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static boolean logEnabled;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String apiKey) {
        if (logEnabled) {
            Log.d(TAG, "init " + apiKey);
        }
    }

    public static void logEvent(String eventId, boolean timed) {
        if (logEnabled) {
            Log.d(TAG, "event " + eventId + (timed ? " (timed)" : ""));
        }
    }
}
