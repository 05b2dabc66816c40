/*
 * Checks that NtfctProxy schedules countdown notifications as AlarmManager alarms, and that
 * NtfctReceiver turns a fired alarm's intent into a shown notification. Alarms are read from
 * Robolectric's shadow AlarmManager. Each alarm's PendingIntent is unwrapped to its saved intent,
 * which is matched by the ntfctId extra. The receiver is called directly with that intent, and
 * shown notifications are read back from the shadow NotificationManager.
 */
package com.norvolio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NtfctProxyTest {
    /**
     * Payload with all five fields; its title and msg values are expected as the notification's
     * title and text. A payload carrying only task schedules nothing.
     */
    private static final String JSON = "{\"task\":\"t1\",\"userId\":\"u1\",\"device\":\"d1\",\"title\":\"Daily bonus\",\"msg\":\"Come back\"}";

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context c) {
        return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Schedules notification index with 60 and a repeat of 0, then returns the saved intent whose
     * ntfctId equals index, or null when no alarm matches.
     */
    private static Intent fired(Context c, int index) {
        NtfctProxy.getInstance().startCountdownNotification(index, 60, 0, JSON);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(c)) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("ntfctId", -1) == index) return intent;
        }
        return null;
    }

    @Test
    public void scheduleOneShotAndRepeatingThenCancel() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NtfctProxy proxy = NtfctProxy.getInstance();
        // Id 1 is one-shot with a repeat of 0. Id 2 repeats every 86400 seconds, which the shadow
        // holds as an 86400000 ms interval, so the two intervals sum to 86400000. Id 3's payload
        // lacks the other fields and adds no alarm.
        proxy.startCountdownNotification(1, 3600, 0, JSON);
        proxy.startCountdownNotification(2, 60, 86400, JSON);
        proxy.startCountdownNotification(3, 60, 0, "{\"task\":\"t1\"}");
        assertEquals(2, alarms(activity).size());
        assertEquals(86400000L, alarms(activity).get(0).interval + alarms(activity).get(1).interval);
        // Rescheduling the same ids with new text replaces their alarms rather than adding new
        // ones, so the count stays at 2 and both alarms carry the new message extra.
        proxy.startCountdownNotification(2, 60, 86400, JSON.replace("Come back", "New text"));
        proxy.startCountdownNotification(1, 3600, 0, JSON.replace("Come back", "New text"));
        assertEquals(2, alarms(activity).size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(activity)) {
            assertEquals("New text", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
        }
        // Cancelling id 1 removes only its alarm; CancelAll then removes the rest.
        proxy.CancelNotification(1);
        assertEquals(1, alarms(activity).size());
        proxy.CancelAll();
        assertEquals(0, alarms(activity).size());
    }

    @Test
    public void firedAlarmShowsNotificationOncePerTwoHours() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent intent = fired(activity, 4);
        assertEquals(activity.getPackageName(), intent.getPackage());
        new NtfctReceiver().onReceive(activity, intent);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(4);
        assertEquals("Daily bonus", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));

        // A second notification fired right after the first is suppressed, by the two-hour rule
        // that the test name states.
        new NtfctReceiver().onReceive(activity, fired(activity, 5));
        assertNull(shadowOf(nm).getNotification(5));
    }

    @Test
    public void disabledNotificationsAreNotShown() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Turns off Ntfct_Enable in the AE_Notification preferences. commit writes synchronously,
        // so the flag is already stored when onReceive reads it.
        activity.getSharedPreferences("AE_Notification", Context.MODE_PRIVATE).edit().putBoolean("Ntfct_Enable", false).commit();
        new NtfctReceiver().onReceive(activity, fired(activity, 6));
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
