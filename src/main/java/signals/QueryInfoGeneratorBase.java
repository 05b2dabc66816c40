/*
 * Holds the ad unit ID configured for each ad format; getAdUnitId returns null for a format with
 * none set.
 */
package signals;

import java.util.EnumMap;
import java.util.Map;

import format.AdFormatType;

public abstract class QueryInfoGeneratorBase {
    private final Map<AdFormatType, String> adUnitIds = new EnumMap<>(AdFormatType.class);

    public void setAdUnitId(AdFormatType adFormatType, String adUnitId) {
        adUnitIds.put(adFormatType, adUnitId);
    }

    public String getAdUnitId(AdFormatType adFormatType) {
        return adUnitIds.get(adFormatType);
    }
}
