package com.norvolio.dynamic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicManagerTest {
    private static List<String> sentSince(int from) {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluated();
        return all.subList(from, all.size());
    }

    @Test
    public void installReportsProgressAndFinish() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        DynamicManager manager = DynamicManager.getInstance();
        assertFalse(manager.isNewFeatureInstall("rummy"));
        int from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        manager.installNewFeature("rummy");
        shadowOf(getMainLooper()).idle();
        List<String> sent = sentSince(from);
        assertTrue(sent.contains("IDynamic.onFeatureInstallUpdate('rummy',1048576,1048576)"));
        assertTrue(sent.contains("IDynamic.onFeatureInstallFinish('rummy',true)"));
        assertTrue(manager.isNewFeatureInstall("rummy"));
        assertFalse(manager.isNewFeatureInstall("texas"));
    }

    @Test
    public void launchMissingInstallsThenInstalledLaunchFinishes() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        int from = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        DynamicManager.getInstance().launchNewFeature("texas");
        shadowOf(getMainLooper()).idle();
        assertTrue(sentSince(from).contains("IDynamic.onFeatureInstallFinish('texas',true)"));

        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivityForResult();
        DynamicManager.getInstance().launchNewFeature("texas");
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(FeatureDownSuccActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity succ = Robolectric.buildActivity(FeatureDownSuccActivity.class, started.intent).create().get();
        assertTrue(succ.isFinishing());
        shadow.receiveResult(started.intent, shadowOf(succ).getResultCode(), null);
        shadowOf(getMainLooper()).idle();
        assertTrue(sentSince(from).contains("IDynamic.onFeatureLaunchFinish('texas')"));
    }
}
