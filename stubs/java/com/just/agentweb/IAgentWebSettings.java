/* Stand-in for AgentWeb's settings hook, which no registry serves for this API: applied to the new WebView. */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
