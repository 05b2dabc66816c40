/*
 * Receives LevelPlay interstitial events and forwards load success, load failure and close to the
 * game through IronSrcAdsHelper. Each of these events is sent with an empty placement ID. The
 * listener also tracks whether an interstitial is on screen, which
 * IronSrcAdsManager.isInterstitialAdShowing reads.
 */
package com.norvolio.ads.ironsrc;

import androidx.annotation.NonNull;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

public class IronSrcFullAdLIstener implements LevelPlayInterstitialAdListener {
    private static String TAG = IronSrcFullAdLIstener.class.getCanonicalName();

    /**
     * Only onAdDisplayed sets this flag and only onAdClosed clears it.
     */
    private boolean     isShowing = false;

    public IronSrcFullAdLIstener() {

    }

    public boolean isShowing() {
        return isShowing;
    }
    /**
     * Invoked when an ad is loaded successfully.
     *
     * @param adInfo
     *            ad information object.
     */
    @Override
    public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
        // The empty ID reaches JavaScript as IAdsIronSrc.onInterstitialAdLoadSucc(''), whatever
        // placement was requested.
        IronSrcAdsHelper.onInterstitialAdLoadSucc("");
    }

    /**
     * Invoked when an ad load fails.
     *
     * @param adError
     *            ad error object.
     */
    @Override
    public void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
        IronSrcAdsHelper.onInterstitialAdLoadFailure("");
    }

    /**
     * Invoked when an ad opened.
     *
     * @param adInfo
     *            ad information object.
     */
    @Override
    public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
        isShowing = true;
    }

    /**
     * Invoked when an ad display failed.
     *
     * @param adError
     *            ad error object.
     *
     * @param adInfo
     *            ad information object.
     */
    @Override
    public void onAdDisplayFailed(@NonNull LevelPlayAdError adError, @NonNull LevelPlayAdInfo adInfo) {

    }

    /**
     * Invoked when an ad is clicked.
     *
     * @param adInfo
     *            ad information object.
     */
    @Override
    public void onAdClicked(@NonNull LevelPlayAdInfo adInfo) {

    }

    /**
     * Invoked when an ad closed.
     *
     * @param adInfo
     *            ad information object.
     */
    @Override
    public void onAdClosed(@NonNull LevelPlayAdInfo adInfo) {
        // The flag is cleared before the close event is posted to the GL thread. A game handler
        // for that event that queries isInterstitialAdShowing therefore sees false.
        isShowing = false;
        IronSrcAdsHelper.onInterstitialAdClose("");
    }

    /**
     * Invoked when ad information changed.
     *
     * @param adInfo
     *            ad information object.
     */

    @Override
    public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {

    }
}
