/*
 * Stand-in for the Facebook SDK's GameRequestDialog: show starts the request dialog for result with
 * REQUEST_CODE (message, title and filter as extras); the result comes back through the
 * CallbackManager: RESULT_OK with EXTRA_RECIPIENTS reports success with those ids, EXTRA_ERROR an
 * error, RESULT_CANCELED a cancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 0xFB02;
    public static final String ACTION_GAME_REQUEST = "com.facebook.stub.GAME_REQUEST";
    public static final String EXTRA_MESSAGE = "com.facebook.stub.MESSAGE";
    public static final String EXTRA_TITLE = "com.facebook.stub.TITLE";
    public static final String EXTRA_FILTERS = "com.facebook.stub.FILTERS";
    public static final String EXTRA_RECIPIENTS = "com.facebook.stub.RECIPIENTS";
    public static final String EXTRA_ERROR = "com.facebook.stub.ERROR";

    /**
     * Holds only the recipient ids, whereas the SDK's result also gives the request id.
     */
    public static class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() { return recipients; }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else {
                    ArrayList<String> ids = data.getStringArrayListExtra(EXTRA_RECIPIENTS);
                    callback.onSuccess(new Result(ids == null ? new ArrayList<String>() : ids));
                }
            }
        });
    }

    /**
     * The content is not checked here, unlike the SDK, which rejects a game request that has no
     * message.
     */
    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra(EXTRA_MESSAGE, content.getMessage());
        intent.putExtra(EXTRA_TITLE, content.getTitle());
        if (content.getFilters() != null) {
            intent.putExtra(EXTRA_FILTERS, content.getFilters().name());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
