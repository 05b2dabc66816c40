/*
 * Stand-in for the Google Mobile Ads SDK's query info (the signal string sent with a bid).
 * generate computes the query as Base64 of "format|request" and posts the result to the main
 * looper; a null context, format or request is reported through onFailure.
 */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.nio.charset.StandardCharsets;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (context == null || format == null || request == null) {
            main.post(() -> callback.onFailure("Invalid query info request: context, format and request are required"));
            return;
        }
        byte[] raw = (format.name() + "|" + request).getBytes(StandardCharsets.UTF_8);
        QueryInfo info = new QueryInfo(Base64.encodeToString(raw, Base64.NO_WRAP));
        main.post(() -> callback.onSuccess(info));
    }
}
