/*
 * Stand-in for Play Games Services v2's PlayGames entry point: hands out the sign-in and players
 * clients for an activity. The stand-in's sign-in state is process-wide: signed out until
 * GamesSignInClient.signIn creates the current player.
 */
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {
    static Player currentPlayer;

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
