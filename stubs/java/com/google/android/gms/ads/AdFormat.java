/*
 * Stand-in for the Google Mobile Ads SDK's ad format: the formats query info is generated for.
 */
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
