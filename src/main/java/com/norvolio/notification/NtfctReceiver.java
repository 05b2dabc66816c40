/*
 * Turns each alarm broadcast into a shown notification, unless notifications are switched off in
 * the shared preferences or one was already shown within the last two hours. The two-hour window
 * is kept by storing, in seconds, the time of each notification after it is posted. Tapping the
 * notification reopens AppActivity.
 */
package com.norvolio.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.norvolio.ginrummy.R;
import com.norvolio.utils.LogUtil;

import org.cocos2dx.javascript.AppActivity;

public class NtfctReceiver extends BroadcastReceiver {

	private static String TAG = NtfctReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		LogUtil.i(TAG, "-------- Sender Notification ---------");
		
		int ntfctId = intent.getIntExtra("ntfctId", 0);
		String taskid = intent.getStringExtra("taskid");
		String userid = intent.getStringExtra("userid");
		String device = intent.getStringExtra("device");
		
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		boolean fcm = intent.getBooleanExtra("fcm", false);

		SharedPreferences sp = context.getSharedPreferences("AE_Notification", Context.MODE_PRIVATE); 
		if(sp == null || !sp.getBoolean("Ntfct_Enable", true)) 
		{
			LogUtil.i(TAG, "Notification is not enable!");
			return;
		}
		
		// Defaults to 0 when nothing is stored, so the first notification always passes the gap
		// check.
		long timeLast = sp.getLong("Ntfct_Time_Last", 0);
		// Seconds since the epoch, to match the stored value. Example: a notification at 1000000
		// blocks any other until 1007200.
		long timeNow = (long)(System.currentTimeMillis() * 0.001);
		
		if(timeNow - timeLast < 7200) 
		{
			LogUtil.i(TAG, "Notification interval is less than 2 hour!");
			return;
		}
		
		Intent notifyIntent = new Intent(context, AppActivity.class);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		int flagValue;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			flagValue = PendingIntent.FLAG_IMMUTABLE;
		}
		else {
			flagValue = PendingIntent.FLAG_ONE_SHOT;
		}

		// The notification index doubles as the request code, so each index gets its own tap
		// intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, ntfctId, notifyIntent, flagValue);
		
		String CHANNEL_ID = context.getString(R.string.notification_channel_id);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_notification_small)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);
		
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    notificationManager.notify(ntfctId, notificationBuilder.build());

		// Written only after notify, so a broadcast that is skipped does not restart the two-hour
		// window.
		sp.edit().putLong("Ntfct_Time_Last", timeNow).apply();
	}
}
