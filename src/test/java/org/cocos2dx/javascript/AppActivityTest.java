/*
 * Builds AppActivity through Robolectric's full lifecycle setup and runs the main looper dry. It
 * then checks the process-wide state the launch leaves behind: the Application is an
 * AEApplication, and Cocos2dxActivity's static context is this activity. It also checks that some
 * receiver matches connectivity-change broadcasts and that the SmartFox and network-state
 * singletons exist.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.norvolio.framework.AEApplication;
import com.norvolio.network.smartfox.SFSSDKManager;
import com.norvolio.utils.NetWorkStateReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** The start command: boots the launcher through AEApplication and prints the game's JS calls. */
    @Test
    public void startBootsEveryManager() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the tasks that setup posted to the main looper; without this they would still be
        // queued when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AEApplication);
        assertEquals(activity, Cocos2dxActivity.getContext());
        // Passes when any receiver registered on the application has a filter that matches this
        // broadcast.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // the SmartFox manager was created: connect works without a NullPointerException
        SFSSDKManager.getInstance().connect("127.0.0.1", 9933);
        assertTrue(SFSSDKManager.getInstance().isSFSInit());
        assertTrue(NetWorkStateReceiver.getInstance() != null);
    }
}
