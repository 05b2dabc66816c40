/*
 * Tracks Wi-Fi and mobile connectivity as a broadcast receiver, keeping the last-seen connected
 * state of each type. On every broadcast it scans all networks and computes the current flags. If
 * the state changed in a relevant way and the SFS SDK is initialized, it calls onWIFIDisconnected.
 * getInstance supplies one shared instance, and hasNetwork reports the stored state.
 */
package com.norvolio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.norvolio.network.smartfox.SFSSDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private String TAG = NetWorkStateReceiver.class.getName();

    public Cocos2dxActivity mContext = null;

    /**
     * Both flags start false, so hasNetwork returns false until the first broadcast arrives.
     */
    public boolean lastWIFIStatus = false;
    public boolean lastMobileStatus = false;

    private static NetWorkStateReceiver sInstance = null;

    /**
     * Created on the first call, and the same instance is returned afterwards.
     */
    public static NetWorkStateReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkStateReceiver();
        }

        return sInstance;
    }

    public boolean hasNetwork() {
        return lastWIFIStatus || lastMobileStatus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.i(TAG, "Network state changed " + intent.getAction());
        System.out.println("API level above 23");

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network[] allNetworks = manager.getAllNetworks();
        boolean curWifi = false;
        boolean curMobile = false;
        // If several networks share a type, the last one scanned sets that type's flag.
        for (int i = 0; i < allNetworks.length; i++) {
            NetworkInfo networkInfo = manager.getNetworkInfo(allNetworks[i]);
            if (networkInfo != null) {
                // Types are matched by the names "WIFI" and "MOBILE", and every other type is
                // ignored.
                if (networkInfo.getTypeName().equals("WIFI"))
                    curWifi = networkInfo.isConnected();
                else if (networkInfo.getTypeName().equals("MOBILE"))
                    curMobile = networkInfo.isConnected();
            }
        }

        System.out.println("lastWifi:" + lastWIFIStatus + "-curWifi:" + curWifi + "-lastMobile:" + lastMobileStatus + "-curMobile:" + curMobile + "-smartfoxConnected:" + SFSSDKManager.getInstance().isConnected());

        // Triggers on any Wi-Fi change, but on a mobile change only while Wi-Fi is down. Wi-Fi
        // true→false triggers. Wi-Fi staying true while mobile changes does not. Wi-Fi false with
        // mobile true→false triggers.
        if (curWifi != lastWIFIStatus || (!curWifi && (curMobile != lastMobileStatus))) {
            if (SFSSDKManager.getInstance().isSFSInit()) {
                onWIFIDisconnected();
            }
        }

        // The flags are stored after the comparison, so the next broadcast is compared against
        // this one.
        lastWIFIStatus = curWifi;
        lastMobileStatus = curMobile;
    }


    private void onWIFIDisconnected() {
    }

    private void updateNetworkType(boolean isWifiConnected, boolean isMobileConnected) {
    }
}
