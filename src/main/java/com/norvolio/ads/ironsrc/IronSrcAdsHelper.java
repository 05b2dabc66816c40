/*
 * Static bridge between the Cocos2d-x game and IronSrcAdsManager. Game requests are posted to the
 * Android UI thread before reaching the manager singleton. Interstitial events go the other way:
 * they are posted to the GL thread and evaluated as JavaScript calls on IAdsIronSrc.
 * Rewarded-video load state is cached here and reported through native callbacks.
 */
package com.norvolio.ads.ironsrc;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class IronSrcAdsHelper {
    /**
     * Written only by setAdLoaded, which the rewarded listener calls on the GL thread.
     * isVideoAdLoaded returns this cache instead of asking the SDK.
     */
    private static boolean m_bIsAdLoaded = false;

    public static native void onIronSrcVideoAdLoad(boolean isLoaded);
    public static native void onIronSrcVideoAdClose(boolean isFinish);

    public static void setAdUnitID(String adKey, String adUnitId){
        IronSrcAdcConstants.APP_KEY = adKey;
        IronSrcAdcConstants.REWARDED_VIDEO_AD_UNIT_ID = adUnitId;
    }

    public static boolean isVideoAdLoaded() {
        return m_bIsAdLoaded;
    }

    public static void loadVideoAd() {
        // The manager's SDK work is posted to the UI thread, so this method returns before the
        // load starts.
        Activity        curAc       = (Activity) Cocos2dxActivity.getContext();
        curAc.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().loadVideoAd();
            }
        });
    }

    public static void setAdLoaded(boolean isLoaded) {
        m_bIsAdLoaded = isLoaded;
        // The flag is stored before the native callback, so a native handler that calls
        // isVideoAdLoaded already sees the new value.
        onIronSrcVideoAdLoad(isLoaded);
    }

    public static void showVideoAd() {
        Activity        curAc       = (Activity) Cocos2dxActivity.getContext();
        curAc.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().showVideoAd();
            }
        });
    }

    public static boolean isInterstitialAdLoaded(String strPlacementID) {
        // Unlike the load and show calls, these queries run on the caller's thread and return the
        // manager's answer directly.
        return IronSrcAdsManager.getInstance().isInterstitialAdLoaded(strPlacementID);
    }

    public static boolean isInterstitialAdShowing(String strPlacementID) {
        return IronSrcAdsManager.getInstance().isInterstitialAdShowing(strPlacementID);
    }

    public static void loadInterstitialAd(String strPlacementID) {
        Activity        curAc       = (Activity) Cocos2dxActivity.getContext();
        curAc.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().loadInterstitialAd(strPlacementID);
            }
        });
    }

    public static void showInterstitialAd(String strPlacementID) {
        Activity        curAc       = (Activity) Cocos2dxActivity.getContext();
        curAc.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().showInterstitialAd(strPlacementID);
            }
        });
    }

    public static void onInterstitialAdLoadFailure(final String strPlacementID) {
       ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
           @Override
           public void run() {
               // The placement ID is spliced between single quotes, so for ID p1 the evaluated
               // string is IAdsIronSrc.onInterstitialAdLoadFailure('p1');. runOnGLThread makes
               // evalString run on the engine thread.
               String         strCall     = "IAdsIronSrc.onInterstitialAdLoadFailure('" + strPlacementID + "');";
               Cocos2dxJavascriptJavaBridge.evalString(strCall);
           }
       });
    }

    public static void onInterstitialAdLoadSucc(final String strPlacementID) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String         strCall     = "IAdsIronSrc.onInterstitialAdLoadSucc('" + strPlacementID + "');";
                Cocos2dxJavascriptJavaBridge.evalString(strCall);
            }
        });
    }

    public static void onInterstitialAdClose(final String strPlacementID) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String         strCall     = "IAdsIronSrc.onInterstitialAdClose('" + strPlacementID + "');";
                Cocos2dxJavascriptJavaBridge.evalString(strCall);
            }
        });
    }
}
