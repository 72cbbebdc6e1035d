/*
 * Writes info-level Android logs only while the static isDebug flag is true.
 */
package com.dalvomex.log;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null".
            Log.i(tag, String.valueOf(msg));
        }
    }
}
