/*
 * Static helpers that give the Cocos2d-x game device details and store status and perform system
 * actions. init must run first with the activity, since most methods read mContext and vibrate
 * uses the Vibrator fetched there. Store behaviour follows AmazonInAppPurchaseUtil.isAmazon and
 * the activity's isHuaweiPay flag. Network answers come from the shared NetWorkStateReceiver. The
 * device id is cached both in Cocos2dx local storage and in a static field.
 */
package com.norvolio.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class DeviceUtil {

    static String TAG = "DeviceUtil";

    static Cocos2dxActivity mContext;
    /**
     * Empty until getmOpenUDID first fills it from getOpenUDID.
     */
    static String mOpenUDID = "";
    static TelephonyManager mTelephonyManager;
    static Vibrator mVibrator;
    public static void init(Cocos2dxActivity context){
        mContext = context;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * For example, brand Acme, model X1, SDK 30 and release 11 give "Acme-X1 30-11".
     */
    public static String getDeviceModel(){
        return Build.BRAND
                + "-" + Build.MODEL
                + " " + Build.VERSION.SDK_INT
                + "-" + Build.VERSION.RELEASE;
    }

    /**
     * Returns "unknown version" if the package lookup throws.
     */
    public static String getAppVersion(){
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown version";
    }

    public static String getOpenUDID() {
        String deviceID = null;
        // When nothing is stored under NorvoLio_Device_ID, the ANDROID_ID is read and saved there,
        // so later calls and later launches return the saved value.
        if ((deviceID = Cocos2dxLocalStorage.getItem("NorvoLio_Device_ID")) == null) {
            deviceID = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Cocos2dxLocalStorage.setItem("NorvoLio_Device_ID", deviceID);
            return deviceID;
        }

        return deviceID;
    }

    /**
     * Adds an in-memory cache over getOpenUDID; while the cached value is empty, each call asks
     * getOpenUDID again.
     */
    public static String getmOpenUDID() {
        if (mOpenUDID.isEmpty()) {
            mOpenUDID = DeviceUtil.getOpenUDID();
        }

        return mOpenUDID;
    }

    /**
     * Returns true when the package manager knows the package; GET_UNINSTALLED_PACKAGES also
     * matches packages uninstalled but kept with their data.
     */
    private static boolean checkApkExist(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            Log.d(TAG, info.toString());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, e.toString());
            return false;
        }
    }

    /**
     * Amazon builds report true without any check. Otherwise the result is either the readiness
     * reported by the isHuaweiPay path or whether com.android.vending is installed.
     */
    public static boolean checkGooglePlayExist() {
        if (AmazonInAppPurchaseUtil.isAmazon) {
            return true;
        }
        if (mContext.isHuaweiPay) {
            return mContext.isHuaweiPayReady();
        } else {
            return checkApkExist("com.android.vending");
        }
    }

    public static boolean hasNetwork() {
        return NetWorkStateReceiver.getInstance().hasNetwork();
    }

    private static String getMacAddress() {
        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (null == wifiInfo) {
            return null;
        }

        return wifiInfo.getMacAddress();
    }

    public static void putCrashReportUserData(String key, String value) {
    }

    public static void setCrashReportUserId(String userId) {
    }

    /**
     * WiFi wins when both last statuses are true, and neither gives "Offline".
     */
    public static String getNetworkType() {
        String ret = "Offline";
        if ( NetWorkStateReceiver.getInstance().lastWIFIStatus ) {
            ret = "WiFi";
        } else if ( NetWorkStateReceiver.getInstance().lastMobileStatus ) {
            ret = "Cellular";
        }

        return ret;
    }

    public static void sendWhatsAppMessage(String pDesp , String imagePath) throws UnsupportedEncodingException {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // When WhatsApp is not installed, the intent has no package, so any app handling
        // ACTION_SEND may take it.
        if (checkApkExist("com.whatsapp"))
            sendIntent.setPackage("com.whatsapp");
        // Spaces become "+", then "#" becomes "23%", then "[%@]" becomes a space, so markers
        // survive the first step and end as real spaces. For example, "hi #1[%@]x" becomes
        // "hi+23%1 x".
        for (; pDesp.indexOf(" ") != -1;)
        {
            pDesp = pDesp.replace(" ", "+");
        }
        for (; pDesp.indexOf("#") != -1;)
        {
            pDesp = pDesp.replace("#", "23%");
        }
        for (; pDesp.indexOf("[%@]") != -1;)
        {
            pDesp = pDesp.replace("[%@]", " ");
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, pDesp);
        sendIntent.setType("text/plain");
        // A non-empty imagePath is copied to /sdcard as ScreenShoot<millis>.png and attached as a
        // file URI with type image/png. If the source is missing, not a file or unreadable, the
        // method returns without sending, as it does when the copy throws, after printing the error.
        if (!imagePath.equals(""))
        {
            File file =new File(imagePath);
            String fileName = "ScreenShoot" + new Date().getTime()+".png";
            try {
                if (!file.exists() || !file.isFile() || !file.canRead()) {
                    return;
                }
                // Copy the image to external storage so it can be shared
                try (InputStream fis = new FileInputStream(imagePath);
                     FileOutputStream fos = new FileOutputStream("/sdcard/" + fileName)) {
                    int count;
                    int total = 0;
                    byte[] buf = new byte[1444];
                    while((count=fis.read(buf))!=-1){
                        total += count;
                        System.out.println(total);
                        fos.write(buf, 0, count);
                    }
                }
            } catch (Exception e) {
                System.out.println("Copying the WhatsApp share image failed");
                e.printStackTrace();
                return;
            }
            File mediaFile = new File("/sdcard/" + fileName);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
            sendIntent.setType("image/png");
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mContext.startActivity(sendIntent);

    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    /**
     * Tries the app notification settings screen with package and uid extras; if no activity
     * handles it, opens the app details settings page instead.
     */
    public static void goToNotificationSetting() {
        try {

            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", mContext.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, e.getMessage() + "\n" + e.getStackTrace());

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
            intent.setData(uri);
            mContext.startActivity(intent);
        }
    }

    /**
     * Amazon builds open the Amazon store link and stop there, with failures only logged. Other
     * builds target the Play Store handler activity directly, and if that package is missing or
     * the launch throws, the Play web page opens instead.
     */
    public static void openMarket() {
        if (AmazonInAppPurchaseUtil.isAmazon) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("amzn://apps/android?p=" + mContext.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                LogUtil.e(TAG, "amazon open market fail.");
            }
            return;
        }

        String url = "market://details?id=" + mContext.getPackageName();
        try {     
            mContext.getPackageManager().getPackageInfo("com.android.vending", 0);     
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));     
            i.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities."
                    + "LaunchUrlHandlerActivity"));     
            mContext.startActivity(i);     
        } catch (Exception e) {     
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + mContext.getPackageName())));    
        }
    }

    /**
     * Targets the Play Store the same way as openMarket for any url, but a failure is silently
     * dropped with no web fallback.
     */
    public static void openStorePage(String url){
        try {     
            mContext.getPackageManager().getPackageInfo("com.android.vending", 0);     
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));     
            i.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities."
                    + "LaunchUrlHandlerActivity"));     
            mContext.startActivity(i);     
        } catch (Exception e) {
        }
    }

    // vibrate
    public static void  vibrate(int milliseconds){
        // The duration in milliseconds, as taken by Vibrator.vibrate(long).
        mVibrator.vibrate(milliseconds);
    }

    public static void firstSceneLoaded() {
        // Does nothing if init has not run.
        if (mContext != null) {
            mContext.setFirstSceneLoaded(true);
        }
    }

}
