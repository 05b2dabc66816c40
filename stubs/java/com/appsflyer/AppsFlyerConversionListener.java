/*
 * Stand-in for the AppsFlyer SDK's conversion listener: the callbacks through which
 * AppsFlyerLib hands install conversion data and deep-link open attribution to the app.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> data);

    void onAttributionFailure(String error);
}
