/*
 * Mutable static settings read by IronSrcAdsManager: the app key, whose emptiness disables the
 * manager, and the two ad unit IDs.
 */
package com.norvolio.ads.ironsrc;

public class IronSrcAdcConstants {
    public static String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

    public static String INTERSTITIAL_AD_UNIT_ID="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String REWARDED_VIDEO_AD_UNIT_ID="YOUR_REWARDED_VIDEO_AD_UNIT_ID";

}
