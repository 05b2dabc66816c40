/*
 * Requests Google Mobile Ads query info for an ad unit and format. The caller's signal group and
 * callback are wrapped in a SignalCallbackHolder, which becomes the listener of a
 * QueryInfoForwarder. The asynchronous QueryInfo.generate result therefore comes back with the ad
 * unit ID attached.
 */
package ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import request.AdRequestFactory;

import format.AdFormatType;

import signals.AdapterFactory;
import signals.QueryInfoGeneratorBase;
import signals.SignalCallback;
import signals.SignalCallbackHolder;

public class QueryInfoGenerator extends QueryInfoGeneratorBase implements AdapterFactory {
    private AdRequestFactory requestFactory;

    public QueryInfoGenerator(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void generateQueryInfoWithAdUnit(Context context, String adUnitId, AdFormatType adFormatType, com.unity3d.scar.adapter.common.a_2 signalGroup, SignalCallback signalCallback) {
        AdRequest adRequest = requestFactory.buildRequest();
        QueryInfoForwarder callback = new QueryInfoForwarder(
                adUnitId,
                new SignalCallbackHolder(signalGroup, signalCallback)
        );
        QueryInfo.generate(context, toAdFormat(adFormatType), adRequest, callback);
    }

    @Override
    public void generateQueryInfoForFormat(Context context, AdFormatType adFormatType, com.unity3d.scar.adapter.common.a_2 signalGroup, SignalCallback signalCallback) {
        // The ad unit ID is taken from the inherited getAdUnitId for the format, then the work is
        // delegated to the overload above.
        this.generateQueryInfoWithAdUnit(context, getAdUnitId(adFormatType), adFormatType, signalGroup, signalCallback);
    }

    /**
     * Only BANNER and REWARDED map to their own AdFormat; every other AdFormatType falls through
     * to AdFormat.INTERSTITIAL. A null type throws NullPointerException at the switch.
     */
    public AdFormat toAdFormat(AdFormatType adFormatType) {
        switch (adFormatType){
            case BANNER: return AdFormat.BANNER;
            case REWARDED: return AdFormat.REWARDED;
            default: {
                break;
            }
        }
        return AdFormat.INTERSTITIAL;
    }
}
