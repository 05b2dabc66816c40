/*
 * The launcher activity. It creates and sets going every manager of the Java layer, registers the
 * network receiver and the notification channel, and forwards the activity's results and life
 * cycle to the managers that take them.
 */
package org.cocos2dx.javascript;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.amazon.device.iap.PurchasingService;
import com.norvolio.ads.ironsrc.IronSrcAdsManager;
import com.norvolio.analytics.appsflyer.AFAnalytics;
import com.norvolio.dynamic.DynamicManager;
import com.norvolio.ginrummy.R;
import com.norvolio.network.smartfox.SFSSDKManager;
import com.norvolio.notification.NtfctProxy;
import com.norvolio.pay.google.GooglePayManager;
import com.norvolio.social.facebook.FBSDKManager;
import com.norvolio.utils.AmazonIAPPurchasingListener;
import com.norvolio.utils.AmazonInAppPurchaseUtil;
import com.norvolio.utils.DeviceUtil;
import com.norvolio.utils.NetWorkStateReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Cocos2dx set-up in super.onCreate runs before any manager below receives this
        // activity.
        super.onCreate(savedInstanceState);

        DeviceUtil.init(this);
        // The channel is created before NtfctProxy starts, so it already exists by the time
        // NtfctProxy.onCreate runs.
        createNotificationChannel();
        // The same shared receiver instance is unregistered in onDestroy, so registration and
        // removal pair up.
        registerReceiver(NetWorkStateReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        IronSrcAdsManager.getInstance().onCreate(this);
        FBSDKManager.getInstance().onCreate(this);
        SFSSDKManager.getInstance().onCreate(this);
        DynamicManager.getInstance().onCreate(this);
        NtfctProxy.getInstance().onCreate(this);
        AFAnalytics.init(this);

        // On Amazon devices the purchasing listener is registered before getUserData, so the
        // answer has somewhere to go. Other devices start GooglePayManager instead.
        if (AmazonInAppPurchaseUtil.isAmazon) {
            PurchasingService.registerListener(this, new AmazonIAPPurchasingListener(this));
            PurchasingService.getUserData();
        } else {
            GooglePayManager.getInstance().onCreate(this);
        }
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26 (O); earlier versions skip this and post
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_id);
            // The resource string serves as both the channel ID and its user-visible name.
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose ID already exists does not add a second one, so calling
            // this on every launch is harmless.
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both managers, whatever its request code; each must ignore codes it
        // did not start.
        FBSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
        DynamicManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The activity is handed to the ad manager here, while DynamicManager takes no argument.
        IronSrcAdsManager.getInstance().onPause(this);
        DynamicManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSrcAdsManager.getInstance().onResume(this);
        // Only resume is forwarded to SFSSDKManager; it gets no pause call.
        SFSSDKManager.getInstance().onResume(this);
        DynamicManager.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy, in reverse of the set-up in onCreate.
        unregisterReceiver(NetWorkStateReceiver.getInstance());
        SFSSDKManager.getInstance().onDestroy(this);
        FBSDKManager.getInstance().onDestroy();
        GooglePayManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
