/*
 * Stand-in for the Google Mobile Ads SDK's query-info callback: success with the QueryInfo, or
 * failure with a message.
 */
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public abstract void onSuccess(QueryInfo queryInfo);

    public abstract void onFailure(String error);
}
