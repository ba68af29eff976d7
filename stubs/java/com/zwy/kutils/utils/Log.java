/* Stand-in for the KUtils library's Log: writes debug lines to Android's log under one tag. */
package com.zwy.kutils.utils;

public class Log {
    public static void d(String msg) {
        android.util.Log.d("KUtils", msg);
    }
}
