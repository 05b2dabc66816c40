/*
 * Stand-in for the Facebook SDK's GraphRequest. There is no Graph server: executeAsync answers on
 * the main looper with a JSON body echoing the path, parameters and the token's user id, or with an
 * error when there is no valid access token.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        }
        try {
            JSONObject params = new JSONObject();
            for (String key : parameters.keySet()) {
                // Values are read with getString, so a bundle entry that is not a String yields
                // null and is left out of the echoed parameters, whereas the SDK also sends
                // numbers, booleans and other value types.
                params.put(key, parameters.getString(key));
            }
            JSONObject body = new JSONObject();
            body.put("path", graphPath);
            body.put("user", accessToken.getUserId());
            body.put("params", params);
            return new GraphResponse(body.toString(), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
