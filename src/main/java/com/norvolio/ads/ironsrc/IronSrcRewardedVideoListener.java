/*
 * Receives LevelPlay rewarded-ad events and relays them to the game on the Cocos2d-x GL thread.
 * Load results update the loaded flag cached in IronSrcAdsHelper. A reward received while the ad
 * is shown is reported as the finished flag on close, and a new load is then requested.
 */
package com.norvolio.ads.ironsrc;

import androidx.annotation.NonNull;

import com.norvolio.utils.LogUtil;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSrcRewardedVideoListener implements LevelPlayRewardedAdListener {
    private static String TAG = IronSrcRewardedVideoListener.class.getCanonicalName();

    /**
     * Reset in onAdDisplayed and set in onAdRewarded; onAdClosed passes its value on as isFinish.
     */
    private boolean     m_bIsAdFinish = false;

    public IronSrcRewardedVideoListener() {

    }

    @Override
    public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the GL thread, so setAdLoaded stores the flag and calls the native
                // callback on the engine thread.
                IronSrcAdsHelper.setAdLoaded(true);
            }
        });
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsHelper.setAdLoaded(false);
            }
        });
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
        m_bIsAdFinish = false;

        LogUtil.d(TAG, "User Open Video Ad!");
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {

    }

    @Override
    public void onAdRewarded(LevelPlayReward levelPlayReward, LevelPlayAdInfo levelPlayAdInfo) {
        m_bIsAdFinish = true;
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {

    }

    @Override
    public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
        LogUtil.d(TAG, "User Close Video Ad!");
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The close is reported before the reload is posted to the UI thread. For example,
                // watching until the reward gives onIronSrcVideoAdClose(true), while closing
                // earlier gives false.
                IronSrcAdsHelper.onIronSrcVideoAdClose(m_bIsAdFinish);
                IronSrcAdsHelper.loadVideoAd();
            }
        });
    }

    @Override
    public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {

    }
}
