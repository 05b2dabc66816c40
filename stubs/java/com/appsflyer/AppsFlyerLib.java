/*
 * Stand-in for the AppsFlyer SDK entry point. start() works out attribution from the launch
 * intent alone: the install is attributed once (organic, or non-organic with media_source and
 * campaign from the deep link's pid and c parameters) and remembered, and each start delivers that
 * conversion data with is_first_launch; a launch deep link is also delivered as open attribution
 * (its query parameters plus "link"). Callbacks run on the main looper.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void start(Activity activity) {
        final AppsFlyerConversionListener l = listener;
        if (l == null || devKey == null || devKey.isEmpty()) {
            return;
        }
        Uri link = activity.getIntent() == null ? null : activity.getIntent().getData();
        SharedPreferences sp = activity.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        boolean first = !sp.contains("af_status");
        if (first) {
            String source = link == null ? null : link.getQueryParameter("pid");
            SharedPreferences.Editor e = sp.edit().putString("af_status", source == null ? "Organic" : "Non-organic");
            if (source != null) {
                e.putString("media_source", source).putString("campaign", link.getQueryParameter("c"));
            }
            e.commit();
        }
        final Map<String, Object> conversion = new HashMap<>();
        for (String key : new String[] {"af_status", "media_source", "campaign"}) {
            if (sp.getString(key, null) != null) {
                conversion.put(key, sp.getString(key, null));
            }
        }
        conversion.put("is_first_launch", first);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> l.onConversionDataSuccess(conversion));
        if (link != null) {
            final Map<String, String> open = new HashMap<>();
            for (String name : link.getQueryParameterNames()) {
                open.put(name, link.getQueryParameter(name));
            }
            open.put("link", link.toString());
            main.post(() -> l.onAppOpenAttribution(open));
        }
    }
}
