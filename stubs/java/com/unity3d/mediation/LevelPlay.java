/*
 * Stand-in for the LevelPlay (ironSource) mediation SDK entry point: init succeeds for a non-empty
 * app key and fails otherwise; the result is posted to the listener on the main looper. Ads load
 * only after a successful init.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LevelPlay {
    private static boolean initialized = false;

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        final String appKey = request.getAppKey();
        post(new Runnable() {
            @Override
            public void run() {
                if (appKey == null || appKey.isEmpty()) {
                    listener.onInitFailed(new LevelPlayInitError("empty app key"));
                } else {
                    initialized = true;
                    listener.onInitSuccess(new LevelPlayConfiguration(appKey));
                }
            }
        });
    }

    /** Whether an init has succeeded; the ad stand-ins refuse to load before that. */
    public static boolean isInitialized() {
        return initialized;
    }

    /** Runs an SDK callback on the main looper, as the SDK delivers them on the UI thread. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
