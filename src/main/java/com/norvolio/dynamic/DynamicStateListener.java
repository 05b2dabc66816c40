/*
 * Tracks one on-demand module install session at a time: startInstallFeature records the feature,
 * marks a download in progress and starts the Play install, and the session ID returned by that
 * task filters later state updates. Progress, success and failure are forwarded to DynamicHelper;
 * on success the listener also opens FeatureDownSuccActivity for a result, which
 * DynamicManager.onActivityResult handles. startLaunchFeature reuses that success path for modules
 * already installed. featureID and isDownloading are shared state that DynamicManager reads
 * between calls.
 */
package com.norvolio.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.norvolio.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.Locale;

public class DynamicStateListener implements SplitInstallStateUpdatedListener {

    private static final String TAG = DynamicStateListener.class.getName();
    /**
     * Passed to the Play confirmation dialog shown for large modules.
     */
    private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
    /**
     * Must match DynamicManager's FEATURE_LOAD_REQUEST so the return from FeatureDownSuccActivity
     * is recognised there.
     */
    private static final int FEATURE_LOAD_REQUEST = 102;

    private Activity activity;
    private SplitInstallManager manager;

    private String featureID;
    private String featureName;
    private boolean isDownloading;
    /**
     * Holds 0 until the startInstall task succeeds; onStateUpdate ignores any session whose ID
     * differs from it.
     */
    private int mySessionId;

    public DynamicStateListener(Activity activity, SplitInstallManager manager) {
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
    public void onStateUpdate(SplitInstallSessionState state) {
        // Updates from other sessions are skipped; PENDING, DOWNLOADED and INSTALLING only log,
        // and statuses not listed here do nothing.
        if (state.sessionId() == mySessionId) {
            switch (state.status()) {
                case SplitInstallSessionStatus.PENDING:
                    LogUtil.d(TAG, "Installation pending");
                    break;
                case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                    LogUtil.d(TAG, "Large Feature Module. Requesting Confirmation");
                    try {
                        // Large modules need user approval; if the dialog cannot be started, the
                        // install is reported as failed so isDownloading is cleared.
                        manager.startConfirmationDialogForResult(
                                state,
                                activity,
                                FEATURE_INSTALL_REQUEST_CODE);

                    } catch (IntentSender.SendIntentException e) {
                        LogUtil.d(TAG, "Confirmation Request Failed.");
                        onFeatureDownFail();
                    }
                    break;
                case SplitInstallSessionStatus.DOWNLOADING:
                    long total = state.totalBytesToDownload();
                    long progress = state.bytesDownloaded();

                    LogUtil.d(TAG, String.format(Locale.getDefault(), "%d of %d bytes downloaded.", progress, total));
                    onFeatureDownUpdate(progress, total);
                    break;
                case SplitInstallSessionStatus.DOWNLOADED:
                    LogUtil.d(TAG, "Download Complete");
                    break;
                case SplitInstallSessionStatus.INSTALLING:
                    LogUtil.d(TAG, "Installing feature");
                    break;
                case SplitInstallSessionStatus.INSTALLED:
                    LogUtil.d(TAG, "Installed - Feature is ready");
                    onFeatureDownSucc();
                    break;
                case SplitInstallSessionStatus.FAILED:
                    LogUtil.d(TAG, "Installation Failed. Error code: " + state.errorCode());
                    onFeatureDownFail();
                    break;
                case SplitInstallSessionStatus.CANCELED:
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

    /**
     * Clears the in-progress flag and reports success before starting the activity whose request
     * code DynamicManager uses to report the launch.
     */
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
        // Requests exactly one module, the name DynamicManager mapped from the feature ID.
        SplitInstallRequest feature = SplitInstallRequest.newBuilder()
                .addModule(featureName)
                .build();

        // isDownloading is already true here, so a start that fails must go through
        // onFeatureDownFail to clear it and report false.
        manager.startInstall( feature )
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

    /**
     * Skips the download and goes straight to the success path, so DynamicHelper is also told the
     * install finished with true for an already installed module.
     */
    public void startLaunchFeature(String strFeatureID, String strFeatureName) {
        this.featureID = strFeatureID;
        this.featureName = strFeatureName;
        onFeatureDownSucc();
    }
}
