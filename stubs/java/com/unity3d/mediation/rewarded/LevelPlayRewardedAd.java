/*
 * Stand-in for the LevelPlay SDK's rewarded ad. loadAd makes the ad ready (it fails for an empty
 * ad unit id or before a successful LevelPlay.init); showing a ready ad reports displayed, rewarded
 * and closed, after which it is no longer ready; showing one not ready reports a display failure.
 * Every event is posted to the main looper.
 */
package com.unity3d.mediation.rewarded;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayRewardedAd {
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private boolean ready = false;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        final LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
        if (adUnitId == null || adUnitId.isEmpty() || !LevelPlay.isInitialized()) {
            final LevelPlayAdError error = new LevelPlayAdError(adUnitId, "no ad unit or SDK not initialized");
            LevelPlay.post(() -> listener.onAdLoadFailed(error));
            return;
        }
        ready = true;
        LevelPlay.post(() -> listener.onAdLoaded(info));
    }

    public void showAd(Activity activity) {
        final LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
        if (!ready) {
            final LevelPlayAdError error = new LevelPlayAdError(adUnitId, "ad not ready");
            LevelPlay.post(() -> listener.onAdDisplayFailed(error, info));
            return;
        }
        ready = false;
        LevelPlay.post(() -> listener.onAdDisplayed(info));
        LevelPlay.post(() -> listener.onAdRewarded(new LevelPlayReward(adUnitId, 1), info));
        LevelPlay.post(() -> listener.onAdClosed(info));
    }
}
