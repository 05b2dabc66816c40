/*
 * Stand-in for the Cocos2d-x engine's activity (the engine itself is not part of this project).
 * It keeps the current activity for getContext, runs GL-thread work on the main looper, carries the
 * store flags DeviceUtil reads, and loads the small native library that stands in for the engine's
 * JNI side.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public boolean isHuaweiPay = false;
    private boolean firstSceneLoaded = false;

    static {
        String path = System.getProperty("cocos.native.lib");
        if (path != null) {
            System.load(path);
        } else {
            System.loadLibrary("cocos2djs");
        }
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isHuaweiPayReady() {
        return false;
    }

    public void setFirstSceneLoaded(boolean loaded) {
        firstSceneLoaded = loaded;
    }

    public boolean isFirstSceneLoaded() {
        return firstSceneLoaded;
    }
}
