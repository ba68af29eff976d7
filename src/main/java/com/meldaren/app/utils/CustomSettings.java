/*
 * Applied to a WebView through AgentWeb's settings hook: turns on JavaScript and DOM storage,
 * which pages that run scripts and use localStorage need.
 */
package com.meldaren.app.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.IAgentWebSettings;

public class CustomSettings implements IAgentWebSettings {

    @Override
    public void toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
