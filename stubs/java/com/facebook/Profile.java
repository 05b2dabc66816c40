/*
 * Stand-in for the Facebook SDK's Profile: the signed-in user's id. The current profile is set on
 * login and cleared on logout; changes notify every ProfileTracker.
 */
package com.facebook;

public class Profile {
    private static Profile current;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyAll(old, profile);
    }
}
