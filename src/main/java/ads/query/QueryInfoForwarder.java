/*
 * Adapts the Google Mobile Ads query-info callback to a QueryInfoListener. Failures pass straight
 * through. On success, the listener gets the ad unit ID captured at construction, the extracted
 * query string and the full QueryInfo.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.QueryInfoListener;

public class QueryInfoForwarder extends QueryInfoGenerationCallback {
    private String adUnitId;
    private QueryInfoListener callback;

    public QueryInfoForwarder(String adUnitId, QueryInfoListener callback) {
        this.adUnitId = adUnitId;
        this.callback   = callback;
    }

    @Override
    public void onFailure(String s) {
        callback.onFailure(s);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onSuccess(adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
