package com.norvolio.analytics.appsflyer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class AFHelper {

    // Both are called on the GL thread, so the JS call is evaluated directly.
    public static void onOpenRefGet() {
        Cocos2dxJavascriptJavaBridge.evalString("AFHelper.onOpenRefGet('" + stored("AF_OPEN_REF") + "');");
    }

    public static void onInstallRefGet() {
        Cocos2dxJavascriptJavaBridge.evalString("AFHelper.onInstallRefGet('" + stored("AF_INSTALL_REF") + "');");
    }

    private static String stored(String key) {
        String value = Cocos2dxLocalStorage.getItem(key);
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
