/*
 * Stand-in for Play Games Services v2's AuthenticationResult: whether the player is signed in.
 */
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() { return authenticated; }
}
