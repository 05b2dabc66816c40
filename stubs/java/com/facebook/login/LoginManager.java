/*
 * Stand-in for the Facebook SDK's LoginManager. Login starts the login activity for result with
 * REQUEST_CODE; the result comes back through the CallbackManager: RESULT_OK with EXTRA_USER_ID and
 * EXTRA_TOKEN makes a current AccessToken holding the requested permissions (valid for
 * TOKEN_LIFETIME_MS) and reports success, EXTRA_ERROR reports an error, RESULT_CANCELED a cancel.
 * logOut clears the current token and profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    public static final String EXTRA_USER_ID = "com.facebook.stub.USER_ID";
    public static final String EXTRA_TOKEN = "com.facebook.stub.TOKEN";
    public static final String EXTRA_ERROR = "com.facebook.stub.ERROR";
    public static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;
    private List<String> requestedPermissions = new ArrayList<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null
                        || data.getStringExtra(EXTRA_USER_ID) == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                    callback.onError(new FacebookException("Login result carries no user id or token"));
                } else {
                    String userId = data.getStringExtra(EXTRA_USER_ID);
                    // The token is given every permission asked for in the last logIn call,
                    // whereas the SDK's token holds the permissions the user actually granted.
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId,
                            requestedPermissions, new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                    AccessToken.setCurrentAccessToken(token);
                    Profile.setCurrentProfile(new Profile(userId));
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * The permission names are not checked: this stub sends read and publish permissions down the
     * same path, unlike the SDK, which throws when a read login asks for a publish permission.
     */
    private void logIn(Activity activity, Collection<String> permissions) {
        requestedPermissions = new ArrayList<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
