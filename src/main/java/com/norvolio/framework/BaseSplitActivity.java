package com.norvolio.framework;

import android.app.Activity;
import android.content.Context;

import z2.a_2;

public class BaseSplitActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        a_2.a(this);
    }
}
