/*
 * Wraps the Facebook SDK for a Cocos2d-x activity behind one shared instance. onCreate must run
 * first: it stores the activity, builds the CallbackManager, and registers the login callback and
 * trackers. onActivityResult must pass activity results into that CallbackManager so that login
 * and game-request callbacks fire. Login, share and invite calls each store their listener in a
 * field and start an SDK flow, and the SDK's anonymous callbacks later read those fields, so a
 * newer call replaces the listener an earlier pending one will reach. Status and Graph queries
 * read the current AccessToken and hand back JSON-shaped strings.
 */
package com.norvolio.social.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norvolio.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;

public class FBSDKManager {
    private static FBSDKManager sInstance = null;
    private static String TAG = FBSDKManager.class.getCanonicalName();

    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * callers share its listener fields and SDK objects.
     */
    public static FBSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new FBSDKManager();
        }
        return sInstance;
    }

    /**
     * On success userId and token are real values; on cancel userId is "Cancle" and on error
     * "Error", both with an empty token, so callers must check the first argument before treating
     * it as an id.
     */
    public interface OnLoginListener {
        public void onLogin(String userId, String token);
    }

    /**
     * Set by loginWithRead or loginWithPublic and read by the login callback registered in
     * onCreate; while null, login results are only logged.
     */
    private OnLoginListener loginListener;
    /**
     * Created in onCreate and shared by the login callback and every invite dialog; it only
     * dispatches results that onActivityResult hands to it.
     */
    private CallbackManager callbackManager;

    public interface OnLogoutListener {
        public void onLogout();
    }

    private OnLogoutListener logoutListener;

    /**
     * Receives a JSON string whose result field is success, cancel or fail.
     */
    public interface OnShareListener {
        public void onShare(String result);
    }

    private OnShareListener shareListener;

    /**
     * Receives a JSON array string of recipient ids, for example ["1","2"] for two recipients.
     */
    public interface OnInviteListener {
        public void onInvite(String recipients);
    }

    private OnInviteListener inviteListener;

    public interface OnGetLoginStatusListener{
        public void onGetLoginStatus(String result);
    }

    public interface OnGraphRequestListener{
        public void onGraphRequest(String result);
    }

    /**
     * Created in onCreate and stopped in onDestroy; its callback only logs.
     */
    private AccessTokenTracker accessTokenTracker;

    // Tracks changes to the Facebook profile
    private ProfileTracker profileTracker;

    private Cocos2dxActivity appActivity;
    private LoginManager loginManager;
    private GameRequestDialog requestDialog;

    /**
     * Must run before onDestroy, onActivityResult, the login methods or inviteFriends, which use
     * the fields set here. Calling it again replaces the CallbackManager and registers a fresh
     * login callback on the shared LoginManager.
     */
    public void onCreate(Cocos2dxActivity activity) {
        appActivity = activity;
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();

        requestDialog = new GameRequestDialog(appActivity);

        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.i(TAG, "Facebook Login Success");
                if (loginListener != null) {
                    // The id and token are read from the current AccessToken rather than from
                    // loginResult.
                    loginListener.onLogin(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getToken());
                }
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "Facebook Login Cancel");
                if (loginListener != null) {
                    loginListener.onLogin("Cancle", "");
                }
            }

            @Override
            public void onError(FacebookException e) {
                LogUtil.e(TAG, "Facebook Login Error", e);
                if (loginListener != null) {
                    loginListener.onLogin("Error", "");
                }
            }
        });

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                LogUtil.i(TAG, "Fb Token is Refreshed");
            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    LogUtil.i(TAG, "Cur FB User : " + currentProfile.getId());
                }
            }
        };
    }

    /**
     * Assumes onCreate ran, since both trackers are created there.
     */
    public void onDestroy() {
        profileTracker.stopTracking();
        accessTokenTracker.stopTracking();
    }


    /**
     * Must be called from the activity's onActivityResult; without it neither the login callback
     * nor an invite dialog callback is delivered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for email, public_profile and user_friends read permissions; the outcome arrives later
     * through the callback registered in onCreate.
     */
    public void loginWithRead(OnLoginListener listener) {
        loginListener = listener;
        loginManager.logInWithReadPermissions(appActivity, Arrays.asList("email", "public_profile", "user_friends"));
    }

    /**
     * Requests publish_actions, the permission isContainPublishPermissions checks for.
     */
    public void loginWithPublic(OnLoginListener listener) {
        loginListener = listener;
        loginManager.logInWithPublishPermissions(appActivity, Arrays.asList("publish_actions"));
    }

    /**
     * The listener is called synchronously right after logOut, with no SDK callback involved.
     */
    public void logout(OnLogoutListener listener) {
        logoutListener = listener;
        loginManager.logOut();
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    /**
     * content is parsed as the link URL to share; ShareApi posts without showing a dialog, and
     * each outcome is mapped to a small JSON string for the listener.
     */
    public void share(String content, OnShareListener listener) {
        shareListener = listener;
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(content))
                .build();
        ShareApi.share(shareContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                LogUtil.i(TAG, "Facebook Share Cancel!");
                if (shareListener != null) {
                    shareListener.onShare("{\"result\":\"cancel\"}");
                }
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.i(TAG, "Facebook Share Error!", error);
                if (shareListener != null) {
                    shareListener.onShare("{\"result\":\"fail\"}");
                }
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.i(TAG, "Facebook Share Success!");
                if (shareListener != null) {
                    shareListener.onShare("{\"result\":\"success\"}");
                }
            }
        });
    }

    /**
     * filter must be non-null, since equals is called on it. Any value other than "nofilter"
     * limits the picker to friends who do not use the app, while "nofilter" applies no filter.
     */
    public void inviteFriends(String filter, String message, OnInviteListener listener) {
        inviteListener = listener;
        GameRequestContent content;
        if (!filter.equals("nofilter")) {
            content = new GameRequestContent.Builder().setMessage(message)
                    .setTitle("Invite")
                    .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                    .build();
        } else {
            content = new GameRequestContent.Builder().setMessage(message)
                    .setTitle("Invite").build();
        }

        GameRequestDialog requestDialog = new GameRequestDialog(appActivity);
        // The dialog's callback is registered on the shared CallbackManager, so it fires only
        // after onActivityResult forwards the result.
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            public void onSuccess(GameRequestDialog.Result result) {
                // The recipient id list becomes a JSON array string; cancel and error are not
                // reported to the listener.
                List<String> ids = result.getRequestRecipients();
                JSONArray jsonArray = new JSONArray(ids);
                String invite_friend_IDs = jsonArray.toString();
                if (inviteListener != null) {
                    inviteListener.onInvite(invite_friend_IDs);
                }
            }

            public void onCancel() {

            }

            public void onError(FacebookException error) {

            }
        });
        requestDialog.show(content);
    }

    /**
     * Reports whether the user is logged in.
     */
    public void getLoginStatus(final OnGetLoginStatusListener listener) {
        // A token counts as connected while its expiry time is not before now. For example, a
        // token expiring in one hour yields
        // {"status":"connected","authResponse":{"userID":"…","accessToken":"…"}}, and a missing or
        // expired token yields {"status":"logout"}. The listener is called synchronously on the
        // caller's thread.
        AccessToken token = AccessToken.getCurrentAccessToken();
        String status = "logout";
        String retval = "{\"status\":\"logout\"}";
        if (token != null && token.getExpires().getTime() >= (new Date()).getTime()) {
            status = "connected";
            retval = "{\"status\":\"connected\",\"authResponse\":" +
                    "{\"userID\":\"" + token.getUserId() +
                    "\",\"accessToken\":\"" + token.getToken() + "\"}}";
        }
        LogUtil.i(TAG, "login status:" + status);
        listener.onGetLoginStatus(retval);
    }

    public void graphRequest(final String url, final OnGraphRequestListener listener){
        // url must hold a Graph path, a '?', then key=value pairs joined by '&'. For example,
        // "me?fields=id,name" requests path me with the parameter fields=id,name, using the
        // current token.
        String[] urlStrings = url.split("\\?", -1);
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
                urlStrings[0], new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                String retStr = "";
                // An error gives the listener an empty string; otherwise it gets the raw response
                // body.
                if (graphResponse.getError() == null)
                    retStr = graphResponse.getRawResponse();
                listener.onGraphRequest(retStr);
            }
        });
        // For a pair such as a=b=c, the value stored is only b, the text between the first and
        // second '='. A repeated key overwrites the earlier value in the Bundle.
        String[] parameterStrings = urlStrings[1].split("&");
        Bundle parameters = new Bundle();
        for(int i=0; i<parameterStrings.length; i++){
            String[] st = parameterStrings[i].split("=");
            parameters.putString(st[0], st.length > 1 ? st[1] : "");
        }

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Unlike getLoginStatus, this relies on the token's own isExpired check.
     */
    public boolean isLogined() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    public boolean isContainPublishPermissions() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null)
            return false;
        Set<String> permissions = token.getPermissions();
        // True only when a current token exists and its granted permissions include
        // publish_actions.
        return permissions != null && permissions.contains("publish_actions");
    }
}
