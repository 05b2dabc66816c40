/*
 * Stand-in for Play Feature Delivery's SplitInstallManager (obfuscated name a3.b_2). There is no
 * Play Store here: c() "installs" a module at once. It returns a task (real play-services-tasks)
 * holding a new session id and then, on the main looper after that task's listeners, reports
 * DOWNLOADING (status 2) with the module's bytes and INSTALLED (status 5) to the registered
 * listeners. Installed modules are kept in shared preferences so a relaunch still knows them.
 */
package a3;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 {
    /** Stand-in download size of every module. */
    static final long MODULE_BYTES = 1L << 20;
    private static int sLastSessionId;

    private final SharedPreferences prefs;
    private final List<f_2> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    b_2(Context context) {
        prefs = context.getSharedPreferences("split_install_stand_in", Context.MODE_PRIVATE);
    }

    public Set<String> a() {
        return new HashSet<>(prefs.getStringSet("installed", new HashSet<String>()));
    }

    public void b(f_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Task<Integer> c(d_2 request) {
        final String module = request.module;
        if (module == null || module.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("No module requested"));
        }
        final int sessionId = ++sLastSessionId;
        // Posted twice so the reports come after the success listeners the caller adds next.
        main.post(() -> main.post(() -> {
            report(new e_2(sessionId, 2, MODULE_BYTES, MODULE_BYTES, 0));
            Set<String> installed = a();
            installed.add(module);
            prefs.edit().putStringSet("installed", installed).commit();
            report(new e_2(sessionId, 5, MODULE_BYTES, MODULE_BYTES, 0));
        }));
        return Tasks.forResult(sessionId);
    }

    public void d(f_2 listener) {
        listeners.remove(listener);
    }

    public boolean e(e_2 state, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // This stand-in never asks for user confirmation, so there is nothing to confirm.
        throw new IntentSender.SendIntentException("No confirmation pending for session " + state.h());
    }

    private void report(e_2 state) {
        for (f_2 listener : listeners) {
            listener.onStateUpdate(state);
        }
    }
}
