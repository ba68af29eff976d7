/* Stand-in for AgentWeb's AgentWebConfig: cookie lookup through the system CookieManager. */
package com.just.agentweb;

import android.webkit.CookieManager;

public class AgentWebConfig {
    public static String getCookiesByUrl(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
