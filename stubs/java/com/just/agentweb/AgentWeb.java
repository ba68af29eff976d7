/* Stand-in for the AgentWeb library, which no registry serves for this API: puts a real WebView into
 * the given parent with the settings, clients, progress indicator and main-frame error view, and
 * serves as its own URL loader, life cycle and creator. */
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /**
     * In this stub the URL loader, life cycle and creator are all this one object, while in the
     * library each getter returns its own helper object.
     */
    public AgentWeb getUrlLoader() {
        return this;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        webView.destroy();
    }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams params;
        private int indicatorColor;
        private int indicatorHeight;
        private IAgentWebSettings settings;
        private WebViewClient client = new WebViewClient();
        private WebChromeClient chromeClient = new WebChromeClient();
        private int errorLayout;
        private int errorClickId;
        private boolean interceptUnknownUrl;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.index = index;
            this.params = params;
            return this;
        }

        public Builder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeight = heightDp;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        /** clickId -1: a tap anywhere on the error view reloads. */
        public Builder setMainFrameErrorView(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            final FrameLayout frame = new FrameLayout(activity);
            final WebView webView = new WebView(activity);
            frame.addView(webView, -1, -1);
            // Here the indicator is a plain coloured strip shown from page start to page finish.
            // The library's default indicator is a progress bar that follows load progress.
            final View indicator = new View(activity);
            indicator.setBackgroundColor(indicatorColor);
            frame.addView(indicator, -1, (int) (indicatorHeight * activity.getResources().getDisplayMetrics().density));
            final View error = activity.getLayoutInflater().inflate(errorLayout, frame, false);
            error.setVisibility(View.GONE);
            frame.addView(error);
            (errorClickId == -1 ? error : error.findViewById(errorClickId)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    error.setVisibility(View.GONE);
                    webView.reload();
                }
            });
            parent.addView(frame, index, params);
            if (settings != null) {
                settings.toSetting(webView);
            }
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return client.shouldOverrideUrlLoading(view, request) || unknown(request.getUrl());
                }

                @Override
                @SuppressWarnings("deprecation")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return client.shouldOverrideUrlLoading(view, url) || unknown(Uri.parse(url));
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    indicator.setVisibility(View.VISIBLE);
                    client.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    indicator.setVisibility(View.GONE);
                    client.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError err) {
                    if (request.isForMainFrame()) {
                        error.setVisibility(View.VISIBLE);
                    }
                    client.onReceivedError(view, request, err);
                }

                private boolean unknown(Uri uri) {
                    String scheme = uri.getScheme();
                    return interceptUnknownUrl && !"http".equals(scheme) && !"https".equals(scheme)
                            && new Intent(Intent.ACTION_VIEW, uri).resolveActivity(activity.getPackageManager()) == null;
                }
            });
            return new AgentWeb(webView);
        }
    }
}
