/*
 * Stand-in for the Facebook SDK's ShareApi: there is no feed to post to, so share checks what a
 * post needs. Without a valid current token, or unless the link is an absolute http(s) URL with a
 * host, it reports an error; otherwise success with a post id made from the user id and the link.
 */
package com.facebook.share;

import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public class ShareApi {
    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            callback.onError(new FacebookException("Sharing requires a logged-in user"));
            return;
        }
        Uri url = content.getContentUrl();
        String scheme = url == null ? null : url.getScheme();
        if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))
                || url.getHost() == null || url.getHost().isEmpty()) {
            callback.onError(new FacebookException("Not a web link: " + url));
            return;
        }
        callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + Integer.toHexString(url.toString().hashCode())));
    }
}
