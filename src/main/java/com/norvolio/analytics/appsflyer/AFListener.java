/*
 * Receives AppsFlyer attribution callbacks, turns each map into a JSON object string, stores it in
 * Cocos2d-x local storage, then tells AFHelper on the GL thread that new data is ready. Open
 * attribution is written to AF_OPEN_REF on every call. Install conversion data goes to
 * AF_INSTALL_REF unless it is organic and a value is already stored. The storage write comes
 * before the GL-thread callback is posted, so the callback can read the new value.
 */
package com.norvolio.analytics.appsflyer;

import com.norvolio.utils.LogUtil;
import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class AFListener implements AppsFlyerConversionListener {

    private static final String TAG = AFAnalytics.class.getSimpleName();

    @Override
    public void onAppOpenAttribution(Map<String, String> deepLink) {
        LogUtil.i(TAG, "------ Open Ref Get -------");

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        // Each entry becomes "key":"value" with the value quoted and escaped; a null value becomes
        // the text "null" through String.valueOf.
        for (String key : deepLink.keySet()) {

            String value = deepLink.get(key);
            LogUtil.i(TAG, "attribute: " + key + " = " + value);

            stringBuilder.append("\"");
            stringBuilder.append(key);
            stringBuilder.append("\":");
            stringBuilder.append("\"");
            stringBuilder.append(escape(String.valueOf(value)));
            stringBuilder.append("\"");
            stringBuilder.append(",");
        }

        // Removes the trailing comma; a length of 1 means only "{" is present, so an empty map
        // yields "{}". Example: entries a=1 and b=x give {"a":"1","b":"x"}.
        if (stringBuilder.length() > 1) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        stringBuilder.append("}");
        String resultString = stringBuilder.toString();

        Cocos2dxLocalStorage.setItem("AF_OPEN_REF", resultString);

        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AFHelper.onOpenRefGet();
            }
        });
    }

    @Override
    public void onAttributionFailure(String error) {
        LogUtil.i(TAG, "------ Open Ref Get ------- Error");
    }

    @Override
    public void onConversionDataFail(String error) {
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> data) {
        LogUtil.i(TAG, "------ Install Ref Get -------");

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        String strStatus = null;
        for (String key : data.keySet()) {

            Object valueObj = data.get(key);
            LogUtil.i(TAG, "attribute: " + key + " = " + valueObj);

            stringBuilder.append("\"");
            stringBuilder.append(key);
            stringBuilder.append("\":");

            String value = String.valueOf(valueObj);

            if (key.equalsIgnoreCase("af_status")) {
                strStatus = value;
            }

            // Null values, and values whose text starts with [ or {, are written unquoted so
            // nested lists or objects stay JSON structures; null then appears as the literal null.
            // Everything else, numbers and booleans included, is quoted, so true becomes "true".
            if (valueObj == null || value.length() > 0 && (value.charAt(0) == '[' || value.charAt(0) == '{')) {
                stringBuilder.append(value);
            } else {
                stringBuilder.append("\"");
                stringBuilder.append(escape(value));
                stringBuilder.append("\"");
            }

            stringBuilder.append(",");
        }

        if (stringBuilder.length() > 1) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        stringBuilder.append("}");
        String resultString = stringBuilder.toString();

        // Organic data only fills an empty or absent AF_INSTALL_REF; once any install value is
        // stored, later organic results return here without storing or notifying, while
        // non-organic results still overwrite it.
        if (strStatus != null && strStatus.equalsIgnoreCase("Organic")) {
            // Organic user is not necessary upload
            if (Cocos2dxLocalStorage.getItem("AF_INSTALL_REF") != null && Cocos2dxLocalStorage.getItem("AF_INSTALL_REF").length() > 0) {
                LogUtil.i(TAG, "Install Ref is Organic, not need upload");
                return;
            }
        }

        Cocos2dxLocalStorage.setItem("AF_INSTALL_REF", resultString);

        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AFHelper.onInstallRefGet();
            }
        });
    }

    // Escapes backslashes and double quotes so a value can sit inside a JSON string.
    private static String escape(String value) {
        // Backslashes must be doubled before quotes are escaped, or the backslashes added for
        // quotes would be doubled too: a"b\ becomes a\"b\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
