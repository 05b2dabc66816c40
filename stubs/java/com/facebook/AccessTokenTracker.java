/*
 * Stand-in for the Facebook SDK's AccessTokenTracker: tracks from construction until stopTracking
 * and is told each time the current AccessToken changes.
 */
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> trackers = new CopyOnWriteArrayList<>();

    public AccessTokenTracker() {
        trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        trackers.remove(this);
    }

    static void notifyAll(AccessToken oldToken, AccessToken newToken) {
        for (AccessTokenTracker t : trackers) {
            t.onCurrentAccessTokenChanged(oldToken, newToken);
        }
    }
}
