package com.norvolio.analytics.appsflyer;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AFAnalytics {

    // Placeholder: the AppsFlyer dev key of the app goes here.
    private static final String AF_DEV_KEY = "REPLACE_WITH_APPSFLYER_DEV_KEY";

    public static void init(Cocos2dxActivity activity) {
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, new AFListener(), activity);
        AppsFlyerLib.getInstance().start(activity);
    }
}
