/*
 * Wraps Play Games sign-in for the Cocos2d-x activity and reports each outcome to the game by
 * posting a JSON string through SFSSDKHelper.onMsgReceived on the GL thread. loginGooglePlayer
 * checks authentication asynchronously. On success it chains into getGooglePlayerId, which caches
 * the display name and sends the player id and name. On failure it sends a loginGooglePlayerFailed
 * message. The static fields are shared state: login status, cached name and the PC flag.
 */
package com.norvolio.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.norvolio.network.smartfox.SFSSDKHelper;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class GoogleLoginUtil {
    private static final String TAG = "GoogleLoginUtil";

    /**
     * Stays "" until the getGooglePlayerId callback runs, so getPlayerName returns "" before then.
     */
    public static String playerName = "";
    /**
     * Set to true right after getGooglePlayerId is started, so it can be true while playerName is
     * still "".
     */
    public static boolean isLogined = false;
    /**
     * Written only by initialize and read only by getIsPC in this class.
     */
    public static boolean isGooglePC = false;

    /***
     *  Whether this is the Google PC build
     */
    public static void initialize(boolean isPC){
        isGooglePC = isPC;
    }

    public static boolean getIsPC(){
        return isGooglePC;
    }
    /**
     *
     * Call this to authorize once more when sign-in failed, for example on a network error:
     */
    public static void loginGooglePlayerAgain() {
        // The Task returned by signIn is not observed, so this path sends no message to the game.
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient((Cocos2dxActivity) Cocos2dxActivity.getContext());
        gamesSignInClient.signIn();
    }

    public static String getPlayerName(){ return playerName; }

    /*
     *   Login started by the app
     */
    public static void loginGooglePlayer() {
        Log.d(TAG, "loginGooglePlayer start!");
        // sign in and get authorization
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient((Cocos2dxActivity)Cocos2dxActivity.getContext());
        // isAuthenticated only queries the current sign-in state, and the listener runs later,
        // once the task completes.
        gamesSignInClient.isAuthenticated().addOnCompleteListener(
            new OnCompleteListener<AuthenticationResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthenticationResult> task) {

                // The isSuccessful check runs first, so getResult is never called on a failed
                // task, which would throw.
                boolean isAuthenticated =
                    (task.isSuccessful() &&
                            task.getResult().isAuthenticated());
                Log.d(TAG, "isSuccessful " + task.isSuccessful());
                Log.d(TAG, "isAuthenticated " + isAuthenticated);
                // The else branch covers both a failed task and a successful task that reports the
                // player is not signed in.
                if(isAuthenticated){
                    Log.d(TAG, "loginGooglePlayer success!");
                    getGooglePlayerId();
                    isLogined = true;
                }else{
                    Log.w(TAG, "loginGooglePlayer failed!");
                    //authorize failed
                    sendLoginFailed();
                }
            }
        });
    }

    private static void sendLoginFailed() {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Posted through runOnGLThread so the game receives it on the GL
                // thread, for example {"cmd":"loginGooglePlayerFailed",
                // "value":"failed"}.
                SFSSDKHelper.onMsgReceived("MessageFromJava","{"+ "\"cmd\":\"loginGooglePlayerFailed\", \"value\":\"failed\""+"}");
            }
        });
    }

    /**
     * Fetches the current player and sends its id and name to the game.
     */
    public static  void getGooglePlayerId(){

        PlayersClient playersClient = PlayGames.getPlayersClient((Cocos2dxActivity)Cocos2dxActivity.getContext());
        playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                // A failed task, for example on a network error, is reported like a failed login.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getGooglePlayerId failed!");
                    sendLoginFailed();
                    return;
                }
                Log.d(TAG, "getGooglePlayerId: " + task.getResult().getPlayerId());
                // The name is cached here, before the message is queued, so getPlayerName already
                // returns it when the game handles the message.
                playerName = task.getResult().getDisplayName();

                ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built by string concatenation with the name JSON-quoted, so id "123" and name "Ann" give
                        // {"cmd":"getGooglePlayerId", "id":"123", "name":"Ann"}.
                        SFSSDKHelper.onMsgReceived("MessageFromJava","{"+ "\"cmd\":\"getGooglePlayerId\", \"id\":\"" + task.getResult().getPlayerId() + "\", \"name\":" + JSONObject.quote(task.getResult().getDisplayName()) +"}");
                    }
                });

            }
        });

    }

}
