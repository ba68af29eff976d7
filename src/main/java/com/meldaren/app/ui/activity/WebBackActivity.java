/*
 * Shows a WebBaseActivity page with a back arrow as the toolbar navigation icon. One starter opens
 * the site root and waits for a result under the given request code. The other opens a page with a
 * given title and url.
 */
package com.meldaren.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meldaren.app.R;

/**
 * <p>Package: com.meldaren.app.ui.activity</p>
 */
public class WebBackActivity extends WebBaseActivity {
    /**
     * Opens the site root with no title; the result returns to from under requestCode.
     */
    public static void startActivity(Activity from,int requestCode) {
        Intent intent = new Intent(from,WebBackActivity.class).putExtra("url", "/");
        from.startActivityForResult(intent,requestCode);
    }

    /**
     *采用该方式来实现启动
     */
    public static void startActivity(Context from,String title,String url) {
        // Each argument is stored as its own extra, which the base web activity reads under the
        // keys "title" and "url".
        Intent intent = new Intent(from,WebBackActivity.class)
                                .putExtra("title", title)
                                .putExtra("url", url);
        from.startActivity(intent);
    }

    @Override
    public void initToolBar() {
        // Runs the base toolbar setup first, then replaces the navigation icon with the back
        // arrow.
        super.initToolBar();
        mCommonToolbar.setNavigationIcon(R.drawable.nav_back);
    }
}
