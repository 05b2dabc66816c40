/*
 * Tests DeviceUtil's static helpers after AppActivity setup and reads their effects from
 * Robolectric shadows: installed packages, started intents, the vibrator and connectivity. install
 * adds packages so that the checks for the Play Store or WhatsApp can change. Network state is
 * changed through the shadow ConnectivityManager, followed by a CONNECTIVITY_ACTION broadcast that
 * NetWorkStateReceiver is expected to pick up.
 */
package com.norvolio.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Registers a PackageInfo holding only the package name, which is enough for lookups by that
     * name to find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void deviceInfoAndKeptDeviceId() {
        // The model string is brand and model joined by '-', then a space, 35- and the release.
        assertEquals(Build.BRAND + "-" + Build.MODEL + " 35-" + Build.VERSION.RELEASE, DeviceUtil.getDeviceModel());
        assertEquals("1.0", DeviceUtil.getAppVersion());
        // Stores an id under NorvoLio_Device_ID, so getOpenUDID must return that stored id rather
        // than make a new one.
        Cocos2dxLocalStorage.setItem("NorvoLio_Device_ID", "kept-id");
        assertEquals("kept-id", DeviceUtil.getOpenUDID());
        // Reports no Play Store until com.android.vending is installed.
        assertFalse(DeviceUtil.checkGooglePlayExist());
        install("com.android.vending");
        assertTrue(DeviceUtil.checkGooglePlayExist());
        assertTrue(DeviceUtil.areNotificationsEnabled());
    }

    @Test
    public void whatsAppShareMarketSettingsVibrateAndFirstScene() throws Exception {
        install("com.whatsapp");
        // The text after DeviceUtil's processing is asserted verbatim below, and the share intent
        // must target the WhatsApp package.
        DeviceUtil.sendWhatsAppMessage("hi #1[%@]x", "");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("hi+23%1 x", share.getStringExtra(Intent.EXTRA_TEXT));

        // no Play Store installed: the web page opens
        DeviceUtil.openMarket();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Opens the app notification settings screen, which is checked by its action string.
        DeviceUtil.goToNotificationSetting();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        // The 120 ms passed here must reach the vibrator unchanged.
        DeviceUtil.vibrate(120);
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertEquals(120, vibrator.getMilliseconds());
        // Sets the activity's first-scene flag.
        DeviceUtil.firstSceneLoaded();
        assertTrue(activity.isFirstSceneLoaded());
    }

    private void connect(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces all networks with wifi under id 1 and mobile under id 2, each connected or not.
        // The broadcast and the idle let the receiver update before the asserts run.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), info(ConnectivityManager.TYPE_WIFI, "WIFI", wifi));
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(2), info(ConnectivityManager.TYPE_MOBILE, "MOBILE", mobile));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a NetworkInfo with the given type and state. Its type name is set through reflection
     * on mTypeName, because the factory call here takes no name.
     */
    private static NetworkInfo info(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void networkStateFollowsConnectivityBroadcasts() {
        // Wifi wins when both networks are connected, and mobile alone gives Cellular. With
        // neither connected the result is Offline, and the receiver reports no network.
        connect(true, true);
        assertEquals("WiFi", DeviceUtil.getNetworkType());
        connect(false, true);
        assertEquals("Cellular", DeviceUtil.getNetworkType());
        assertTrue(DeviceUtil.hasNetwork());
        connect(false, false);
        assertEquals("Offline", DeviceUtil.getNetworkType());
        assertFalse(NetWorkStateReceiver.getInstance().hasNetwork());
    }
}
