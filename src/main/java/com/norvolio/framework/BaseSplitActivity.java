/*
 * Installs SplitCompat per activity after the base context is attached, letting subclasses use
 * on-demand module code and resources.
 */
package com.norvolio.framework;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.splitcompat.SplitCompat;

public class BaseSplitActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        SplitCompat.install(this);
    }
}
