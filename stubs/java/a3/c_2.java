/*
 * Stand-in for Play Feature Delivery's SplitInstallManagerFactory (obfuscated name a3.c_2):
 * creates the split install manager stand-in for a context.
 */
package a3;

import android.content.Context;

public class c_2 {
    public static b_2 a(Context context) {
        return new b_2(context.getApplicationContext());
    }
}
