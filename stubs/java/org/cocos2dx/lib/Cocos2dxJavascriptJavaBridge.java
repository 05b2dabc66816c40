/*
 * Stand-in for the Cocos2d-x JavaScript bridge: there is no JavaScript engine here, so each call
 * the game would evaluate is logged and recorded in order.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> evaluated = new ArrayList<>();

    public static synchronized int evalString(String value) {
        Log.i("JSBridge", value);
        System.out.println("JS> " + value);
        evaluated.add(value);
        return 0;
    }

    /** Every string evaluated so far, oldest first. */
    public static synchronized List<String> getEvaluated() {
        return new ArrayList<>(evaluated);
    }
}
