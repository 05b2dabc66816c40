/*
 * Generates query info for an ad unit, or for the ad unit configured for a format. The caller
 * enters the signal group (a()) before each request; the result is reported to the callback and
 * the group is then left.
 */
package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;

import format.AdFormatType;

public interface AdapterFactory {
    void generateQueryInfoWithAdUnit(Context context, String adUnitId, AdFormatType adFormatType, a_2 signalGroup, SignalCallback signalCallback);
    void generateQueryInfoForFormat(Context context, AdFormatType adFormatType, a_2 signalGroup, SignalCallback signalCallback);
}
