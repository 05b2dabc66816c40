/*
 * Follows GoogleLoginUtil's Play Games sign-in through the script calls it sends to the game.
 * Before sign-in, both loginGooglePlayer and getGooglePlayerId are expected to report
 * loginGooglePlayerFailed. After loginGooglePlayerAgain, a second login sets isLogined and sends
 * getGooglePlayerId carrying the current player's id and the player name.
 */
package com.norvolio.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginUtilTest {
    /**
     * Joins the scripts evaluated since from with newlines into one string for substring checks.
     */
    private static String sentSince(int from) {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluated();
        return String.join("\n", all.subList(from, all.size()));
    }

    @Test
    public void loginFailsUntilSignedInThenSendsPlayer() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        int from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        GoogleLoginUtil.loginGooglePlayer();
        shadowOf(getMainLooper()).idle();
        assertTrue(sentSince(from).contains("loginGooglePlayerFailed"));
        // the current player can't be fetched: the game hears of the failure instead of a crash
        from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        GoogleLoginUtil.getGooglePlayerId();
        shadowOf(getMainLooper()).idle();
        assertTrue(sentSince(from).contains("loginGooglePlayerFailed"));

        // from is taken after this call, so any script it evaluates at once is left out of what is
        // checked.
        GoogleLoginUtil.loginGooglePlayerAgain();
        from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        GoogleLoginUtil.loginGooglePlayer();
        shadowOf(getMainLooper()).idle();
        // Reads the player from the same PlayersClient to get the id that the sent script must
        // contain.
        Player player = PlayGames.getPlayersClient(activity).getCurrentPlayer().getResult();
        String sent = sentSince(from);
        assertTrue(GoogleLoginUtil.isLogined);
        assertTrue(sent.contains("getGooglePlayerId") && sent.contains(player.getPlayerId())
                && sent.contains(GoogleLoginUtil.getPlayerName()));
    }
}
