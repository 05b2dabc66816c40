package com.norvolio.dynamic;

import a3.b_2;
import a3.d_2;
import a3.e_2;
import a3.f_2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.norvolio.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Locale;

public class DynamicStateListener implements f_2 {

    private static final String TAG = DynamicStateListener.class.getName();
    private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
    private static final int FEATURE_LOAD_REQUEST = 102;

    private Activity activity;
    private b_2 manager;

    private String featureID;
    private String featureName;
    private boolean isDownloading;
    private int mySessionId;

    public DynamicStateListener(Activity activity, b_2 manager) {
        this.activity = activity;
        this.manager = manager;
        this.isDownloading = false;
    }

    public String getFeatureID() {
        return featureID;
    }

    public int getSessionId() {
        return mySessionId;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    @Override
    public void onStateUpdate(Object state) {
        onStateUpdate((e_2) state);
    }

    public void onStateUpdate(e_2 state) {
        if (state.h() == mySessionId) {
            switch (state.i()) {
                case 1:
                    LogUtil.d(TAG, "Installation pending");
                    break;
                case 8:
                    LogUtil.d(TAG, "Large Feature Module. Requesting Confirmation");
                    try {
                        manager.e(
                                state,
                                activity,
                                FEATURE_INSTALL_REQUEST_CODE);

                    } catch (IntentSender.SendIntentException e) {
                        LogUtil.d(TAG, "Confirmation Request Failed.");
                        onFeatureDownFail();
                    }
                    break;
                case 2:
                    long total = state.j();
                    long progress = state.a();

                    LogUtil.d(TAG, String.format(Locale.getDefault(), "%d of %d bytes downloaded.", progress, total));
                    onFeatureDownUpdate(progress, total);
                    break;
                case 3:
                    LogUtil.d(TAG, "Download Complete");
                    break;
                case 4:
                    LogUtil.d(TAG, "Installing feature");
                    break;
                case 5:
                    LogUtil.d(TAG, "Installed - Feature is ready");
                    onFeatureDownSucc();
                    break;
                case 6:
                    LogUtil.d(TAG, "Installation Failed. Error code: " + state.c());
                    onFeatureDownFail();
                    break;
                case 7:
                    LogUtil.d(TAG, "Installation cancelled");
                    onFeatureDownFail();
                    break;
            }
        }
    }

    public void onFeatureDownFail() {
        this.isDownloading = false;
        DynamicHelper.onFeatureDownFinish(featureID, false);
    }

    public void onFeatureDownSucc() {
        this.isDownloading = false;
        DynamicHelper.onFeatureDownFinish(featureID, true);

        Intent intent = new Intent(this.activity, FeatureDownSuccActivity.class);
        this.activity.startActivityForResult(intent, FEATURE_LOAD_REQUEST);
    }

    public void onFeatureDownUpdate(long progress, long total) {
        DynamicHelper.onFeatureInstallUpdate(featureID, progress, total);

    }

    public void setSessionID(int sessionID) {
        this.mySessionId = sessionID;
    }

    public void startInstallFeature(String strFeatureID, String strFeatureName) {
        this.featureID = strFeatureID;
        this.featureName = strFeatureName;

        this.isDownloading = true;
        d_2 feature = d_2.c()
                .a(featureName)
                .b();

        manager.c( feature )
                .addOnSuccessListener(new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer sessionId) {
                        DynamicStateListener.this.setSessionID(sessionId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        DynamicStateListener.this.onFeatureDownFail();
                    }
                });
    }

    public void startLaunchFeature(String strFeatureID, String strFeatureName) {
        this.featureID = strFeatureID;
        this.featureName = strFeatureName;
        onFeatureDownSucc();
    }
}
