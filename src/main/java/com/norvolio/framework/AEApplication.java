/*
 * Enables SplitCompat once the base context is attached, so installed on-demand modules' code and
 * resources become loadable app-wide.
 */
package com.norvolio.framework;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.play.core.splitcompat.SplitCompat;

public class AEApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        SplitCompat.install(this);
    }
}
