/*
 * Stand-in for Play Feature Delivery's SplitCompat.install (obfuscated name z2.a_2): feature
 * modules here are not separate APKs, so there is nothing to load and it reports success.
 */
package z2;

import android.content.Context;

public class a_2 {
    public static boolean a(Context context) {
        return true;
    }
}
