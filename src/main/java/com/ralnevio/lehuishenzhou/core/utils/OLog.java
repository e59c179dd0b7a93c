/*
 * Thin wrapper that sends messages to Android's debug log under the given tag.
 */
package com.ralnevio.lehuishenzhou.core.utils;

import android.util.Log;

public class OLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
