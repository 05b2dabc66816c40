/*
 * Receives the result of a query-info request: the ad unit ID, the query string and the QueryInfo
 * on success, or the error message.
 */
package signals;

import com.google.android.gms.ads.query.QueryInfo;

public interface QueryInfoListener {
    void onSuccess(String adUnitId, String query, QueryInfo queryInfo);
    void onFailure(String error);
}
