/*
 * Robolectric tests that start AppActivity and drive IronSrcAdsHelper. They compare the JS calls
 * recorded by Cocos2dxJavascriptJavaBridge.getEvaluated with the expected sequence. The record is
 * not cleared here, so each test reads only the calls made after its own starting index. The cases
 * are a rewarded video that loads, rewards and closes; an empty rewarded unit ID; and an
 * interstitial's load, repeated load, show, close and a later show at an unloaded placement.
 */
package com.norvolio.ads.ironsrc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IronSrcAdsTest {
    /**
     * Builds the activity and runs all pending main-looper work, then returns the record size.
     * Only calls made after set-up are later read from that index.
     */
    private static int start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return Cocos2dxJavascriptJavaBridge.getEvaluated().size();
    }

    /**
     * Returns a view of the calls from index from onward. It is read straight after each idle,
     * before anything else is recorded.
     */
    private static List<String> sentSince(int from) {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluated();
        return all.subList(from, all.size());
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndCloses() {
        // Counted before start, so the load report made during set-up falls between before and
        // from.
        int before = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        int from = start();
        assertTrue(sentSince(before).contains("IronSrcAdsHelper.onIronSrcVideoAdLoad(true);"));
        assertTrue(IronSrcAdsHelper.isVideoAdLoaded());
        IronSrcAdsHelper.showVideoAd();
        shadowOf(getMainLooper()).idle();
        // watched to the reward: close reports true, then the next ad is loaded
        assertEquals(Arrays.asList("IronSrcAdsHelper.onIronSrcVideoAdClose(true);",
                "IronSrcAdsHelper.onIronSrcVideoAdLoad(true);"), sentSince(from));
    }

    @Test
    public void emptyRewardedUnitReportsLoadFailure() {
        // Saved here and restored in finally, so later tests start with the real app key and
        // rewarded unit.
        String key = IronSrcAdcConstants.APP_KEY, unit = IronSrcAdcConstants.REWARDED_VIDEO_AD_UNIT_ID;
        // An empty rewarded unit must give a load-failure report and leave no ad loaded.
        IronSrcAdsHelper.setAdUnitID("test-app-key", "");
        try {
            int from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
            start();
            assertTrue(sentSince(from).contains("IronSrcAdsHelper.onIronSrcVideoAdLoad(false);"));
            assertFalse(IronSrcAdsHelper.isVideoAdLoaded());
        } finally {
            IronSrcAdsHelper.setAdUnitID(key, unit);
        }
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        int from = start();
        IronSrcAdsHelper.loadInterstitialAd("p1");
        shadowOf(getMainLooper()).idle();
        // The first load success carries an empty placement string.
        assertEquals(Arrays.asList("IAdsIronSrc.onInterstitialAdLoadSucc('');"), sentSince(from));
        assertTrue(IronSrcAdsHelper.isInterstitialAdLoaded("p1"));
        // already ready: success is reported at once with the placement and the ready ad is kept
        IronSrcAdsHelper.loadInterstitialAd("p1");
        shadowOf(getMainLooper()).idle();
        assertEquals("IAdsIronSrc.onInterstitialAdLoadSucc('p1');", sentSince(from).get(1));

        IronSrcAdsHelper.showInterstitialAd("p1");
        // runOneTask runs only the show, so the ad counts as showing until idle delivers its
        // close.
        shadowOf(getMainLooper()).runOneTask();
        assertTrue(IronSrcAdsHelper.isInterstitialAdShowing("p1"));
        shadowOf(getMainLooper()).idle();
        assertFalse(IronSrcAdsHelper.isInterstitialAdShowing("p1"));
        // Index 2 follows the two load successes at 0 and 1.
        assertEquals("IAdsIronSrc.onInterstitialAdClose('');", sentSince(from).get(2));

        // shown once, no longer ready: a second show is answered as a load failure
        IronSrcAdsHelper.showInterstitialAd("p2");
        shadowOf(getMainLooper()).idle();
        // Placement p2 was never loaded; the failure is reported with its name.
        assertEquals("IAdsIronSrc.onInterstitialAdLoadFailure('p2');", sentSince(from).get(3));
    }
}
