/*
 * Stand-in for Play Games Services v2's PlayersClient: the current player once signed in, a failed
 * task otherwise.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        if (PlayGames.currentPlayer == null) {
            return Tasks.forException(new IllegalStateException("Not signed in to Play Games"));
        }
        return Tasks.forResult(PlayGames.currentPlayer);
    }
}
