/*
 * Stand-in for Play Games Services v2's GamesSignInClient. isAuthenticated answers whether signIn
 * has run; signIn signs in the device's player, whose id is derived from the app's package name
 * (the same app always gets the same player) and whose display name is made from that id.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GamesSignInClient {
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.currentPlayer != null));
    }

    public Task<AuthenticationResult> signIn() {
        if (PlayGames.currentPlayer == null) {
            byte[] pkg = activity.getPackageName().getBytes(StandardCharsets.UTF_8);
            String id = "g" + (UUID.nameUUIDFromBytes(pkg).getMostSignificantBits() & Long.MAX_VALUE);
            PlayGames.currentPlayer = new Player(id, "Player " + id.substring(id.length() - 4));
        }
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
