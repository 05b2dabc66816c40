package com.norvolio.dynamic;

import android.os.Bundle;

import com.norvolio.framework.BaseSplitActivity;

/**
 * Started for result once a feature is installed or launched; its split code is loaded by
 * BaseSplitActivity, then it returns at once so DynamicManager reports the launch finish.
 */
public class FeatureDownSuccActivity extends BaseSplitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
