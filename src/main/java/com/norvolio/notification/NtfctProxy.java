/*
 * Schedules and cancels local notification alarms through AlarmManager, and each alarm fires a
 * broadcast with one fixed action whose extras carry the notification text. onCreate must supply
 * the context before any other call. Alarms are keyed by the request code of their PendingIntent,
 * so scheduling and cancelling with the same index address the same alarm.
 */
package com.norvolio.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvolio.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class NtfctProxy 
{
	private static NtfctProxy sInstance;
	private static String TAG = NtfctProxy.class.getSimpleName();
	private Context context;
	
	public static NtfctProxy getInstance()
	{
		if ( sInstance == null)
		{
			sInstance = new NtfctProxy();
		}
		return sInstance;
	}
	

	/**
	 * Cancels alarms for request codes 0 to 9 only, so an alarm scheduled with a larger index
	 * survives this call. It then clears every notification already shown.
	 */
	public void CancelAll()
	{
		int MAX_CHANNEL = 10;
		for (int i = 0; i < MAX_CHANNEL; ++i)
		{
			CancelNotification(i);
		}
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
	}
	
    /**
     * Rebuilds an intent with the same action and package so the PendingIntent matches the scheduled one by
     * request code; extras are ignored when intents are matched, so they need not be repeated.
     */
    public void CancelNotification(int ntfidx) 
    {
        AlarmManager vAlarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
 
        Intent vIntent = new Intent();
        vIntent.setAction("com.norvolio.ginrummy.TIMER_ACTION_ONCE");
        vIntent.setPackage(context.getPackageName());
 
        PendingIntent vPIntent = PendingIntent.getBroadcast(context, ntfidx, vIntent,
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        vAlarmMgr.cancel(vPIntent);
    }
    
	public void onCreate(Cocos2dxActivity activity){
		context = activity;
	}
	
	/**
	 * ntfidx is the alarm and notification index. triggerTime is in seconds
	 * from now, and a positive count is the repeat interval in seconds.
	 */
	public void startCountdownNotification(int ntfidx, long triggerTime, long count, String json)
	{
        AlarmManager vAlarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
 
        Intent vIntent = new Intent();
        vIntent.setAction("com.norvolio.ginrummy.TIMER_ACTION_ONCE");
        vIntent.setPackage(context.getPackageName());
        vIntent.putExtra("id", ntfidx);
        try {
			// A missing task, userId, device, title or msg key throws JSONException, which is
			// logged and means nothing is scheduled.
			JSONObject jsonObj = new JSONObject(json);

        	vIntent.putExtra("ntfctId", ntfidx);
			vIntent.putExtra("taskid", jsonObj.getString("task"));
			vIntent.putExtra("userid", jsonObj.getString("userId"));
			vIntent.putExtra("device", jsonObj.getString("device"));
			vIntent.putExtra("title", jsonObj.getString("title"));
			vIntent.putExtra("message", jsonObj.getString("msg"));
        
			vIntent.addFlags(16777216);

			if(jsonObj.has("count"))
				jsonObj.getInt("count");
        } 
        catch (JSONException e) 
        {
        	LogUtil.e(TAG, "Notify Config Parse Error ", e);
			return;
		}
        
        LogUtil.i(TAG, "-------- start Countdown Notification ---------"+ntfidx+" "+triggerTime);
        
		// Example: triggerTime 3600 with count 86400 fires first one hour from now and then daily,
		// while count 0 fires once, one hour from now.
		int flagValue;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			flagValue = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
		}else {
			flagValue = PendingIntent.FLAG_UPDATE_CURRENT;
		}
		if(count > 0) 
		{
			// repeating alarm
			vAlarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerTime * 1000L, count * 1000L, PendingIntent.getBroadcast(context, ntfidx, vIntent, flagValue));
		} 
		else
		{
			// one-shot alarm: time = task start time + triggerTime
			vAlarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerTime * 1000L, PendingIntent.getBroadcast(context, ntfidx, vIntent, flagValue));
		}
	}
	
}
