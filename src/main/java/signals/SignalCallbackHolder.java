/*
 * Passes a query-info result on to the caller's SignalCallback and then leaves the caller's
 * dispatch group, so work waiting on the group runs once every signal has been reported.
 */
package signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

public class SignalCallbackHolder implements QueryInfoListener {
    private a_2 signalGroup;
    private SignalCallback callback;

    public SignalCallbackHolder(a_2 signalGroup, SignalCallback callback) {
        this.signalGroup = signalGroup;
        this.callback   = callback;
    }

    @Override
    public void onSuccess(String adUnitId, String query, QueryInfo queryInfo) {
        callback.onSuccess(adUnitId, query);
        signalGroup.b();
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
        signalGroup.b();
    }
}
