/*
 * Stand-in for the Facebook SDK's ProfileTracker: tracks from construction until stopTracking and
 * is told each time the current Profile changes.
 */
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> trackers = new CopyOnWriteArrayList<>();

    public ProfileTracker() {
        trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        trackers.remove(this);
    }

    static void notifyAll(Profile oldProfile, Profile newProfile) {
        for (ProfileTracker t : trackers) {
            t.onCurrentProfileChanged(oldProfile, newProfile);
        }
    }
}
