/*
 * Process-wide access to the private "meldaren" preferences file. init must run first, as
 * MeldarenApp does in onCreate; until then getInstance returns null. putString writes through
 * apply, which saves in the background, while getString reads the in-memory copy, so a value can
 * be read right after it is put.
 */
package com.meldaren.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;
    private final SharedPreferences prefs;

    private SharedPreferencesUtil(Context context) {
        prefs = context.getSharedPreferences("meldaren", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreferencesUtil(context);
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
