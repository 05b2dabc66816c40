/*
 * Lazily created singleton that drives the LevelPlay SDK for one rewarded and one interstitial ad.
 * onCreate must run first: it stores the activity, creates both listeners and starts SDK init. The
 * init success callback then creates and loads the rewarded ad. Apart from getInstance and
 * createAds, each public method returns early, or false, when IronSrcAdcConstants.APP_KEY is
 * empty.
 */
package com.norvolio.ads.ironsrc;

import androidx.annotation.NonNull;

import com.norvolio.utils.LogUtil;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSrcAdsManager {
    private static String TAG = IronSrcAdsManager.class.getCanonicalName();
    private Cocos2dxActivity m_activity;

    private static IronSrcAdsManager sIntance;

    private LevelPlayRewardedAd rewardedAd;
    private IronSrcRewardedVideoListener mVideoListener;

    private LevelPlayInterstitialAd interstitialAd;
    private IronSrcFullAdLIstener mFullAdListener;

    public static IronSrcAdsManager getInstance() {
        if (sIntance == null) {
            sIntance = new IronSrcAdsManager();
        }
        return sIntance;
    }

    // android life cycle
    public void onCreate(Cocos2dxActivity activity) {
        // An empty key skips all setup and leaves the listeners null. The other entry points
        // repeat this check, so they return before touching those fields.
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        m_activity       = activity;
        mVideoListener  = new IronSrcRewardedVideoListener();
        mFullAdListener = new IronSrcFullAdLIstener();

        final LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(IronSrcAdcConstants.APP_KEY)
                .build();

        // rewardedAd stays null until onInitSuccess runs createAds, so rewarded load and show
        // calls made earlier, or after a failed init, do nothing.
        LevelPlay.init(activity, initRequest, new LevelPlayInitListener() {
            @Override
            public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {
                // SDK init success
                createAds();
            }

            @Override
            public void onInitFailed(@NonNull LevelPlayInitError error) {
                // SDK init failed
            }
        });
    }

    public void onPause(Cocos2dxActivity activity) {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return;
    }

    public void onResume(Cocos2dxActivity activity) {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

    }

    /**
     * mVideoListener is already set here because onCreate assigns it before calling
     * LevelPlay.init.
     */
    public void createAds() {
        rewardedAd = new LevelPlayRewardedAd(IronSrcAdcConstants.REWARDED_VIDEO_AD_UNIT_ID);
        rewardedAd.setListener(mVideoListener);
        // load the ad
        rewardedAd.loadAd();
    }

    // public function
    public void loadVideoAd() {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        if (rewardedAd != null) {
            // The same rewarded instance is reloaded. The rewarded listener reaches this method
            // after each close, through IronSrcAdsHelper.loadVideoAd.
            rewardedAd.loadAd();
        }
    }

    public void showVideoAd() {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        // the rewarded ad only exists once the SDK has finished initializing
        if (rewardedAd != null && rewardedAd.isAdReady()) {
            rewardedAd.showAd(m_activity);
        }
    }

    public boolean isAdLoaded() {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return false;

        if (rewardedAd != null) {
            // Asks the SDK directly, unlike IronSrcAdsHelper.isVideoAdLoaded, which returns the
            // flag cached from listener callbacks.
            return rewardedAd.isAdReady();
        }

        return false;
    }

    public boolean isInterstitialAdLoaded(String strPlacementID) {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return false;

        if (interstitialAd != null) {
            return interstitialAd.isAdReady();
        }
        return false;
    }

    public boolean isInterstitialAdShowing(String strPlacementID) {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return false;

        // Reads the flag the interstitial listener sets on display and clears on close.
        return mFullAdListener.isShowing();
    }

    public void loadInterstitialAd(String strPlacementID) {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        // When ready, success is reported to the game at once and no load is started.
        if (isInterstitialAdLoaded(strPlacementID)) {
            IronSrcAdsHelper.onInterstitialAdLoadSucc(strPlacementID);
            return;
        }
        // Otherwise a new interstitial object is built for the configured unit and given the
        // shared listener, replacing any earlier one.
        interstitialAd = new LevelPlayInterstitialAd(IronSrcAdcConstants.INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setListener(mFullAdListener);

        LogUtil.d(TAG, "loadInterstitialAd : " + strPlacementID);
        // load the ad
        interstitialAd.loadAd();
    }

    public void showInterstitialAd(String strPlacementID) {
        if (IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        // A show request without a ready ad is answered with the load-failure event for that
        // placement, so the game sees the same signal as a failed load.
        if (!isInterstitialAdLoaded(strPlacementID)) {
            IronSrcAdsHelper.onInterstitialAdLoadFailure(strPlacementID);
            return;
        }

        // show the ad
        interstitialAd.showAd(m_activity);
    }
}
