package com.norvolio.framework;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import z2.a_2;

public class AEApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        a_2.a(this);
    }
}
