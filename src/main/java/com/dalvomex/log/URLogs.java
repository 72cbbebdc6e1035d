/*
 * Sends list debug messages through LogUtil under a fixed tag, so isDebug also switches these off.
 */
package com.dalvomex.log;


/**
 * 列表相关的调试日志
 */
public class URLogs {

    private static final String TAG = "URLogs";

    public static void d(String msg) {
        LogUtil.i(TAG, msg);
    }
}
