/*
 * Exercises on-demand feature module installs through DynamicManager under Robolectric and checks
 * the script calls it sends to the game through Cocos2dxJavascriptJavaBridge. Each test first sets
 * up AppActivity and drains the main looper. It then records how many scripts the bridge has
 * already evaluated, so that only calls made afterwards are inspected. Session states are fed
 * straight into the manager's DynamicStateListener. A launch is followed through the started
 * FeatureDownSuccActivity and its result back to the host activity.
 */
package com.norvolio.dynamic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicManagerTest {
    /**
     * Returns the scripts evaluated since index from as a subList view of the bridge's list. For
     * example, from 3 with 5 entries gives the last two. The value of from must not exceed the
     * current size.
     */
    private static List<String> sentSince(int from) {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluated();
        return all.subList(from, all.size());
    }

    /**
     * Builds a session state for the single module feature_rummy, with error code 0, 512 of 1024
     * bytes downloaded and no languages. The 512 and 1024 reappear in the expected
     * onFeatureInstallUpdate call.
     */
    private static SplitInstallSessionState state(int sessionId, int status) {
        return SplitInstallSessionState.create(sessionId, status, 0, 512, 1024,
                Collections.singletonList("feature_rummy"), Collections.<String>emptyList());
    }

    @Test
    public void installWithoutPlayStoreReportsFailure() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the work posted during activity setup before the manager is first used.
        shadowOf(getMainLooper()).idle();
        DynamicManager manager = DynamicManager.getInstance();
        int from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        // This install is expected to fail. The game is told onFeatureInstallFinish with false,
        // and the manager is left neither downloading nor reporting the module as installed.
        manager.installNewFeature("rummy");
        shadowOf(getMainLooper()).idle();
        assertTrue(sentSince(from).contains("IDynamic.onFeatureInstallFinish('rummy',false)"));
        assertFalse(manager.isNewFeatureDownloading());
        assertFalse(manager.isNewFeatureInstall("rummy"));
    }

    @Test
    public void ownSessionStatesReportProgressAndFinish() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        DynamicStateListener listener = DynamicManager.getInstance().listener;
        // Starts an install so the listener has a pending rummy request to report on.
        DynamicManager.getInstance().installNewFeature("rummy");
        shadowOf(getMainLooper()).idle();
        // Sets the listener's own session id to 7, so that state updates carrying any other id are
        // expected to be ignored.
        listener.setSessionID(7);
        int from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        // Session 8 is not the listener's own session, so its INSTALLED state must produce no
        // script. The exact-list check below proves that the session 7 progress update is the only
        // call since from.
        listener.onStateUpdate(state(8, SplitInstallSessionStatus.INSTALLED));
        listener.onStateUpdate(state(7, SplitInstallSessionStatus.DOWNLOADING));
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("IDynamic.onFeatureInstallUpdate('rummy',512,1024)"), sentSince(from));
        // INSTALLED on the listener's own session reports success and starts
        // FeatureDownSuccActivity for a result.
        listener.onStateUpdate(state(7, SplitInstallSessionStatus.INSTALLED));
        shadowOf(getMainLooper()).idle();
        assertTrue(sentSince(from).contains("IDynamic.onFeatureInstallFinish('rummy',true)"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FeatureDownSuccActivity.class.getName(), started.intent.getComponent().getClassName());
        // A later FAILED state on the same session still reports a finish with false.
        listener.onStateUpdate(state(7, SplitInstallSessionStatus.FAILED));
        shadowOf(getMainLooper()).idle();
        assertTrue(sentSince(from).contains("IDynamic.onFeatureInstallFinish('rummy',false)"));
    }

    @Test
    public void launchInstalledModuleFinishesAfterItsActivity() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lists feature_texas as an installed split in the package info, which the manager is
        // expected to read as the module texas being installed.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .splitNames = new String[] {"feature_texas"};
        shadowOf(getMainLooper()).idle();
        assertTrue(DynamicManager.getInstance().isNewFeatureInstall("texas"));
        int from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        DynamicManager.getInstance().launchNewFeature("texas");
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(FeatureDownSuccActivity.class.getName(), started.intent.getComponent().getClassName());
        // Creates the started activity from the same intent; it is expected to be finishing once
        // create returns.
        Activity succ = Robolectric.buildActivity(FeatureDownSuccActivity.class, started.intent).create().get();
        assertTrue(succ.isFinishing());
        // Hands the finished activity's result code back to AppActivity, and that delivery is what
        // leads to onFeatureLaunchFinish.
        shadow.receiveResult(started.intent, shadowOf(succ).getResultCode(), null);
        shadowOf(getMainLooper()).idle();
        assertTrue(sentSince(from).contains("IDynamic.onFeatureLaunchFinish('texas')"));
    }
}
