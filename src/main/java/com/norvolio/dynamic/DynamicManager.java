/*
 * Maps script-facing feature IDs to on-demand module names and drives their download and launch
 * through the Play split-install API, with a DynamicStateListener tracking the active session.
 * onCreate must run first, since it creates the manager, the listener and the ID map that the
 * other methods use. Install and launch requests are posted to the UI thread, and results go back
 * to the JavaScript side by evaluating IDynamic calls on the GL thread. onPause and onResume
 * remove and re-add the listener with the activity lifecycle.
 */
package com.norvolio.dynamic;

import android.content.Intent;

import com.norvolio.utils.LogUtil;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DynamicManager {

    private static final String TAG = DynamicManager.class.getName();
    private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
    /**
     * Request code the listener uses to start FeatureDownSuccActivity; it has the same value as
     * the listener's constant, which lets onActivityResult recognise the return from that
     * activity.
     */
    private static final int FEATURE_LOAD_REQUEST = 102;

    private Cocos2dxActivity mActivity;
    private SplitInstallManager manager;
    private Map<String, String> featureMap;

    private static DynamicManager sIntance = null;
    /**
     * Lazily creates one shared instance on first call; it holds no manager, listener or map until
     * onCreate is called on it.
     */
    public static DynamicManager getInstance() {
        if(sIntance == null)
            sIntance = new DynamicManager();
        return sIntance;
    }

    DynamicStateListener listener = null;
    /**
     * IDs absent from featureMap are ignored, and a request made while a download is in progress
     * is dropped rather than queued.
     */
    public void installNewFeature(String strFeatureID) {
        if(!featureMap.containsKey(strFeatureID))
            return ;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "installNewFeature: V1.5 ");
                if( isNewFeatureDownloading() )
                    return ;
                String strFeatureName = featureMap.get(strFeatureID);
                listener.startInstallFeature(strFeatureID, strFeatureName);
            }
        });
    }

    public boolean isNewFeatureDownloading() {
        LogUtil.d(TAG, "Feature Task State: " + listener.isDownloading());
        return listener.isDownloading();
    }

    public boolean isNewFeatureInstall(String strFeatureID) {
        if(!featureMap.containsKey(strFeatureID))
            return false;

        String strFeatureName = featureMap.get(strFeatureID);
        // set of installed module names
        boolean bInstall = manager.getInstalledModules().contains(strFeatureName);
        LogUtil.d(TAG, "Feature: " + strFeatureName + " Install: " + bInstall);
        return bInstall;
    }

    /**
     * Chooses between launching and installing: an installed module goes straight to the
     * listener's launch path, otherwise the request falls back to installNewFeature, which posts
     * again to the UI thread and repeats the download check.
     */
    public void launchNewFeature(String strFeatureID) {
        if(!featureMap.containsKey(strFeatureID))
            return ;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( isNewFeatureDownloading() ){
                    LogUtil.d(TAG, "launchNewFeature: is Downloading!");

                    return ;
                }

                String strFeatureName = featureMap.get(strFeatureID);

                if(manager.getInstalledModules().contains(strFeatureName)){
                    LogUtil.d(TAG, "launchNewFeature: has been install " + strFeatureID);

                    listener.startLaunchFeature(strFeatureID, strFeatureName);
                }else {
                    LogUtil.d(TAG, "launchNewFeature: not been install " + strFeatureID);

                    installNewFeature(strFeatureID);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Only the return from FeatureDownSuccActivity is handled; it reports the feature the
            // listener last installed or launched, and other request codes are ignored.
            case FEATURE_LOAD_REQUEST:
                onFeatureLaunchFinish(listener.getFeatureID());
                break;
        }
    }

    public void onCreate(Cocos2dxActivity activity) {
        this.mActivity = activity;
        this.manager = SplitInstallManagerFactory.create(mActivity);
        this.listener = new DynamicStateListener(mActivity, manager);

        manager.registerListener(listener);

        // Keys are the IDs the script passes in; values are the module names given to
        // SplitInstallRequest and checked against getInstalledModules.
        featureMap = new HashMap<String, String>();
        featureMap.put("casinowar", "feature_casino_war");
        featureMap.put("deluxe", "feature_deluxe");
        featureMap.put("onlivebet", "feature_online_bet");
        featureMap.put("rummy", "feature_rummy");
        featureMap.put("texas", "feature_texas");
        featureMap.put("tournament", "feature_tour");
    }

    public void onFeatureDownFinish(String strFeatureID, boolean isSucc) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The ID is embedded in single quotes and the flag as a bare true or false, e.g.
                // IDynamic.onFeatureInstallFinish('texas',true).
                Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureInstallFinish('" + strFeatureID + "'," + isSucc + ")");
            }
        });
    }
    public void onFeatureDownUpdate(String strFeatureID, long down, long total) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Byte counts are emitted as numeric literals, e.g.
                // IDynamic.onFeatureInstallUpdate('rummy',512,2048).
                Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureInstallUpdate('" + strFeatureID + "'," + down + "," + total + ")");
            }
        });
    }
    public void onFeatureLaunchFinish(String strFeatureID) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureLaunchFinish('" + strFeatureID + "')");
            }
        });
    }

    public void onPause() {
        manager.unregisterListener(listener);
    }

    public void onResume() {
        manager.registerListener(listener);
    }
}
