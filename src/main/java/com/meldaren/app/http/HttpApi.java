/*
 * Sends the sign-in request to the host stored under the "host" preference, or to HOST when none
 * is stored. login reads that host on the caller's thread and runs the blocking HTTP exchange on a
 * new thread. It then posts the outcome to the main looper, where the cookies are put into the
 * WebView CookieManager before the Callback runs, so a listener sees the cookie already in place.
 */
package com.meldaren.app.http;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.meldaren.app.utils.SharedPreferencesUtil;
import com.zwy.kutils.utils.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpApi {

    private static final String HOST = "https://www.app-host.example";

    public interface Callback {
        void onResult(boolean success);
    }

    /**
     * Posts the two fields to host + "/login/login" off the main thread; a 2xx answer is success and
     * its cookies are kept for the host, so the web pages share the session. The result comes back
     * on the main thread.
     */
    public void login(final String name, final String password, final Callback callback) {
        // Read before the thread starts, so the request and the cookie domain both use the host as
        // it was at call time; SharedPreferencesUtil.init must already have run or getInstance is
        // null here.
        final String host = SharedPreferencesUtil.getInstance().getString("host", HOST);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> cookies = null;
                boolean success = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(host + "/login/login").openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String body = "username=" + URLEncoder.encode(name, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    // Only a 2xx status counts, e.g. 302 or 401 leaves success false, although the
                    // reply's cookies are still collected and later dropped.
                    success = code >= 200 && code < 300;
                    for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                        // The status line has a null header key; calling equalsIgnoreCase on the
                        // literal returns false for it, so no null check is needed.
                        if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                            cookies = header.getValue();
                        }
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // A network failure leaves success false and cookies null, and the callback
                    // still runs with false.
                    Log.d("login failed: " + e);
                }
                final boolean result = success;
                final List<String> received = cookies;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result && received != null) {
                            for (String cookie : received) {
                                CookieManager.getInstance().setCookie(host, cookie);
                            }
                        }
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }
}
