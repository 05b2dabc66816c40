/*
 * Stand-in for the obfuscated name under which the app calls androidx.core's
 * NotificationManagerCompat: b(context) wraps it and a() asks the real areNotificationsEnabled().
 */
package androidx.core.app;

import android.content.Context;

public class m_2 {
    private final NotificationManagerCompat manager;

    private m_2(NotificationManagerCompat manager) {
        this.manager = manager;
    }

    public static m_2 b(Context context) {
        return new m_2(NotificationManagerCompat.from(context));
    }

    public boolean a() {
        return manager.areNotificationsEnabled();
    }
}
