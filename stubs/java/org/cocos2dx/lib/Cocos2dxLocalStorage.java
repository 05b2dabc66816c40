/*
 * Stand-in for the Cocos2d-x local storage: a persistent key-value store kept in the current
 * activity's shared preferences; getItem gives null for a missing key.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxLocalStorage {
    private static SharedPreferences prefs() {
        return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxLocalStorage", Context.MODE_PRIVATE);
    }

    public static String getItem(String key) {
        return prefs().getString(key, null);
    }

    public static void setItem(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
