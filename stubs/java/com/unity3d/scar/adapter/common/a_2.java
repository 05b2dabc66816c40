/*
 * Stand-in for the Unity SCAR adapter's dispatch group (obfuscated name a_2): a() enters the group,
 * b() leaves it, and c(Runnable) runs the runnable once every entry has left (at once when none is
 * pending).
 */
package com.unity3d.scar.adapter.common;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private int pending = 0;
    private final List<Runnable> waiting = new ArrayList<>();

    public synchronized void a() {
        pending++;
    }

    public void b() {
        List<Runnable> ready;
        synchronized (this) {
            if (pending > 0)
                pending--;
            if (pending > 0)
                return;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : ready)
            r.run();
    }

    public void c(Runnable runnable) {
        synchronized (this) {
            if (pending > 0) {
                waiting.add(runnable);
                return;
            }
        }
        runnable.run();
    }
}
