package com.meldaren.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context context;
    private static Toast toast;

    public static void init(Context context) {
        ToastUtils.context = context;
        toast = null;
    }

    /**
     * One toast at a time: a new text replaces the one shown.
     */
    public static void showSingleLongToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
