/*
 * Thin wrapper over android.util.Log that the project's classes log through.
 */
package com.norvolio.utils;

import android.util.Log;

/**
 * Each method passes the tag and message straight to the android.util.Log method of the same
 * letter.
 */
public class LogUtil {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Only the info and error levels take a Throwable, which Log prints with its stack trace after
     * the message.
     */
    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
