/*
 * Thin wrappers over Log.e, Log.i and Log.d. Prefixing "" passes a null message on as the text
 * "null".
 */
package com.drarovel.demotaxiapp.utils;

import android.util.Log;

/** The app's logging, to android.util.Log. */
public final class DrarovelLog {
    private DrarovelLog() {
    }

    public static void logE(String tag, String message) {
        Log.e(tag, "" + message);
    }

    public static void logI(String tag, String message) {
        Log.i(tag, "" + message);
    }

    public static void logD(String tag, String message) {
        Log.d(tag, "" + message);
    }
}
