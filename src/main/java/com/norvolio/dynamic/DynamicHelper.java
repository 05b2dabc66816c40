/*
 * Static entry points that pass feature download results and install progress on to the shared
 * DynamicManager instance.
 */
package com.norvolio.dynamic;

public class DynamicHelper {

    public static void onFeatureDownFinish(String strFeatureID, boolean isSucc) {
        DynamicManager.getInstance().onFeatureDownFinish(strFeatureID, isSucc);
    }

    public static void onFeatureInstallUpdate(String strFeatureID, long down, long total) {
        DynamicManager.getInstance().onFeatureDownUpdate(strFeatureID, down, total);
    }
}
