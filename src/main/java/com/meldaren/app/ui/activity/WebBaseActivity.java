/*
 * Hosts one page of the app's site in an AgentWeb view and decides, link by link, whether it loads
 * in that view, opens in a new activity or switches to a main tab. initDatas reads the title and
 * start URL from the intent, and configViews needs that URL, so it must run first; configViews
 * then shows the header, builds the web view and sets up the right-hand button. The start URL
 * stays fixed in the url field and drives every routing decision in the WebViewClient, the back
 * key and the event-bus handlers. isLoad, set once the start page finishes loading, gates reloads
 * asked for by tab clicks.
 */
package com.meldaren.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.meldaren.app.R;
import com.meldaren.app.base.BaseActivity;
import com.meldaren.app.dagger.component.AppComponent;
import com.meldaren.app.eventbus.LoadMeEvent;
import com.meldaren.app.eventbus.LoginEvent;
import com.meldaren.app.eventbus.TabClickEvent;
import com.meldaren.app.manager.MenuManager;
import com.meldaren.app.utils.CustomSettings;
import com.meldaren.app.utils.SharedPreferencesUtil;
import com.meldaren.app.utils.ToastUtils;
import com.zwy.kutils.eventbus.EventBus;
import com.zwy.kutils.eventbus.Subscribe;
import com.zwy.kutils.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class WebBaseActivity extends BaseActivity {

    /**
     * Site origin: relative start URLs are prefixed with it, and links that do not start with it
     * always load in the current view.
     */
    private static final String HOST = "https://www.app-host.example";

    @BindView(R.id.webviewParent)
    RelativeLayout webviewParent;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.btnRight)
    TextView btnRight;

    @BindView(R.id.img_title)
    ImageView img_title;

    /**
     * Created in configViews; the lifecycle, key and event handlers all dereference it, so they
     * rely on configViews having run.
     */
    protected AgentWeb mAgentWeb;

    private String title;
    private String url;

    /**
     * Becomes true when the start URL itself finishes loading and is never reset; until then
     * tab-click events are ignored.
     */
    private boolean isLoad = false;

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
    }

    @Override
    public void initDatas() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // A start URL not beginning with "http" is treated as a site path, e.g. "/shop/Shop"
        // becomes HOST + "/shop/Shop"; a missing extra leaves url null.
        if (url != null && !url.startsWith("http")) {
            url = HOST + url;
        }
    }

    private void showTitle(String title) {
        // Decides by the start URL, not by the argument: on the site root, with or without a
        // trailing slash, the logo is shown; otherwise the given title is set as text.
        if (url.toLowerCase().equals(HOST + "/") || url.toLowerCase().equals(HOST)) {
            img_title.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(HOST + "/static/images/logo_ios.png")
                    .placeholder(R.drawable.logo_zuluoji)
                    .error(R.drawable.logo_zuluoji)
                    .into(img_title);
        } else {
            img_title.setVisibility(View.GONE);
            tv_title.setText(title);
        }
    }

    @Override
    public void configViews() {
        showTitle(title);

        // The web view is built here and starts loading url; later code reaches it only through
        // mAgentWeb.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(webviewParent, -1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator(getResources().getColor(R.color.web_indicator_color), 3)//设置 进度条颜色与高度
                .setAgentWebWebSettings(new CustomSettings())//设置 WebSettings
                .setWebViewClient(mWebViewClient)//WebViewClient
                .setWebChromeClient(mWebChromeClient) //WebChromeClient
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) //无网页时的错误界面，-1表示点击整个布局都刷新
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .go(url);

        Log.d("AgentWeb:loadUrl==" + url);

        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        btnRight.setTypeface(iconfont);

        // MenuManager.menuType classifies the start URL: 0 hides the button, 1 makes it a cart
        // icon that opens the shop page, 2 a customer service label that opens the service page;
        // any other value leaves the button as the layout defines it.
        if (MenuManager.menuType(url) == 0) {
            btnRight.setVisibility(View.GONE);
        } else if (MenuManager.menuType(url) == 1) {
            btnRight.setText(getString(R.string.icon_cart));
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebBackActivity.startActivity(WebBaseActivity.this, "", "/shop/Shop");
                }
            });
            btnRight.setTextSize(24);
            btnRight.setVisibility(View.VISIBLE);
        } else if (MenuManager.menuType(url) == 2) {
            btnRight.setText(getString(R.string.icon_service) + " 联系客服");
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebBackActivity.startActivity(WebBaseActivity.this, "", "/customer/Customer");
                }
            });
            btnRight.setTextSize(14);
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("onPageStarted:" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("onPageFinished:" + url);

            // Only the start URL, compared without case, sets the flag; other pages finishing in
            // this view leave it unchanged.
            if (url.toLowerCase().equals(WebBaseActivity.this.url.toLowerCase())) {
                isLoad = true;
            }

            // Cookies of each finished page overwrite the single "cookies" preference, so it holds
            // those of the last page that finished.
            String cookieStr = AgentWebConfig.getCookiesByUrl(url);//获取url的cookie
            Log.d("onPageFinished cookies:" + cookieStr);
            SharedPreferencesUtil.getInstance().putString("cookies", cookieStr);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Forwards to the String overload so all routing lives in one method; below Lollipop
            // the default handling is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks run in order and the first match wins; returning true stops the WebView from
            // loading the link itself, while the super calls return the default false and let it
            // load in this view.
            Log.d("shouldOverrideUrlLoading:newUrl==" + url + "==oldUrl==" + WebBaseActivity.this.url);
            // Payment links with this scheme go to whichever app handles it; if none is installed
            // a toast asks the user to install it.
            if (url.startsWith("weixin://wap/pay?")) { //跳转支付客户端
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showSingleLongToast("请先安装微信");
                }
                return true; //消费掉此次url跳转请求
            }

            // Links to this payment host are loaded manually so the start URL goes along as the
            // Referer header.
            if (url.startsWith("https://wx.tenpay.com")) { //请求头带上 Referer
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", WebBaseActivity.this.url);
                view.loadUrl(url, extraHeaders);
                return true; //消费掉此次url的跳转请求
            }

            // Start URL without its query and in lower case, e.g. HOST + "/shop/Shop?id=3" becomes
            // HOST + "/shop/shop". A page under it stays in this activity; anything else opens in a
            // new one further down.
            String newBaseUrl = WebBaseActivity.this.url.toLowerCase();
            if (WebBaseActivity.this.url.indexOf("?") > 0) {
                newBaseUrl = newBaseUrl.substring(0, WebBaseActivity.this.url.indexOf("?"));
            }

            // Passing the start URL instead of the link to super changes nothing, since the
            // default returns false and the link loads here.
            if (!url.startsWith(HOST)) {
                return super.shouldOverrideUrlLoading(view, WebBaseActivity.this.url);
            }

            if (url.toLowerCase().equals(WebBaseActivity.this.url.toLowerCase())) {
                return super.shouldOverrideUrlLoading(view, WebBaseActivity.this.url);
            } else if (url.toLowerCase().contains("shop/shopsuccess")) {
                ToastUtils.showSingleLongToast("添加成功");
                mAgentWeb.getUrlLoader().reload();
                return true;
            } else if (url.toLowerCase().equals(HOST + "/") || url.toLowerCase().equals(HOST)) {
                // 租赁列表和商品详情页不跳回首页
                if (!WebBaseActivity.this.url.equals(HOST + "/lease/lease/")
                        && !WebBaseActivity.this.url.equals(HOST + "/lease/lease")
                        && !WebBaseActivity.this.url.startsWith(HOST + "/lease/list")
                        && !WebBaseActivity.this.url.startsWith(HOST + "/shop/shopdetail")) {
                    MainActivity.startActivity(WebBaseActivity.this, 0);
                }
                // True is returned either way, so from the excepted lease and shop detail pages a
                // link to the root does nothing at all.
                return true;
            } else if (url.toLowerCase().equals(HOST + "/lease/lease/") || url.toLowerCase().equals(HOST + "/lease/lease")) {
                // The lease, services and me roots map to MainActivity tabs 1, 2 and 3, as the
                // site root maps to tab 0.
                MainActivity.startActivity(WebBaseActivity.this, 1);
                return true;
            } else if (url.toLowerCase().equals(HOST + "/person/services/") || url.toLowerCase().equals(HOST + "/person/services")) {
                MainActivity.startActivity(WebBaseActivity.this, 2);
                return true;
            } else if (url.toLowerCase().equals(HOST + "/person/me/") || url.toLowerCase().equals(HOST + "/person/me")) {
                MainActivity.startActivity(WebBaseActivity.this, 3);
                return true;
            } else if (WebBaseActivity.this.url.toLowerCase().startsWith(HOST + "/login/login") && url.toLowerCase().startsWith(HOST + "/person/me")) {
                // Reaching the me page from the login page counts as a finished login: the page
                // opens in a new activity, LoginEvent is posted and this login screen closes.
                WebBackActivity.startActivity(WebBaseActivity.this, "", url);
                EventBus.getDefault().post(new LoginEvent());
                WebBaseActivity.this.finish();
                return true;
            } else if (WebBaseActivity.this.url.toLowerCase().startsWith(HOST + "/login/loginUser") && url.toLowerCase().startsWith(HOST + "/person/me")) {
                WebBackActivity.startActivity(WebBaseActivity.this, "", url);
                EventBus.getDefault().post(new LoginEvent());
                WebBaseActivity.this.finish();
                return true;
            } else if (WebBaseActivity.this.url.toLowerCase().startsWith(HOST + "/login/login")
                    && !url.toLowerCase().startsWith(HOST + "/login/login")
                    && !url.toLowerCase().startsWith(HOST + "/register/register")) {
                // Leaving the login page for anything other than login or register also posts
                // LoginEvent and opens the link anew, but keeps the login screen open.
                WebBackActivity.startActivity(WebBaseActivity.this, "", url);
                EventBus.getDefault().post(new LoginEvent());
                return true;
            } else if (!url.toLowerCase().equals(HOST + "/") && !url.toLowerCase().startsWith(newBaseUrl)) {
                // With start HOST + "/shop/Shop?id=3", a link to HOST + "/person/orders" lies
                // outside the base and opens in a WebBackActivity, while HOST + "/shop/shop/list"
                // falls through to the checks below.
                WebBackActivity.startActivity(WebBaseActivity.this, "", url);
                return true;
            } else if (WebBaseActivity.this.url.toLowerCase().equals(HOST + "/")) {
                WebBackActivity.startActivity(WebBaseActivity.this, "", url);
                return true;
            }

            // Remaining links under the base load in this view.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, pageTitle);

            // The page's own title is used only when the intent gave none or an empty one.
            if (TextUtils.isEmpty(title)) {
                showTitle(pageTitle);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_base;
    }

    @Override
    protected void onPause() {
        // AgentWeb is paused and resumed with the activity and destroyed before it, so the web
        // view follows the activity's lifecycle.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back first walks the web history; a shop detail start page gets the default back
        // handling even when history exists.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                if (url.startsWith(HOST + "/shop/shopdetail")) {
                    return super.dispatchKeyEvent(event);
                }
                mAgentWeb.back();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Subscribe
    public void onEventClickTab(TabClickEvent eventObject) {
        Log.d("TabClickEvent:url==" + url + " type==" + eventObject.getType());

        // Tab events arriving before the start page has finished loading are dropped.
        if (!isLoad)
            return;

        // Each tab type reloads the page only in an activity whose start URL is that tab's root;
        // type 0 compares case-sensitively, the others without case, and types outside 0 to 3 are
        // ignored.
        switch (eventObject.getType()) {
            case 0:
                if (url.equals(HOST + "/")) {
                    Log.d("AgentWeb:loadUrl==" + url);
                    mAgentWeb.getUrlLoader().loadUrl(url);
                }
                break;
            case 1:
                if (url.toLowerCase().equals(HOST + "/lease/lease/")) {
                    Log.d("AgentWeb:loadUrl==" + url);
                    mAgentWeb.getUrlLoader().loadUrl(url);
                }
                break;
            case 2:
                if (url.toLowerCase().equals(HOST + "/person/services/")) {
                    Log.d("AgentWeb:loadUrl==" + url);
                    mAgentWeb.getUrlLoader().loadUrl(url);
                }
                break;
            case 3:
                if (url.toLowerCase().equals(HOST + "/person/me/")) {
                    Log.d("AgentWeb:loadUrl==" + url);
                    mAgentWeb.getUrlLoader().loadUrl(url);
                }
                break;
        }
    }

    @Subscribe
    public void onEventLoadMe(LoadMeEvent eventObject) {
        // Only an activity started on the me page, with trailing slash, reloads it.
        if (url.toLowerCase().equals(HOST + "/person/me/")) {
            Log.d("AgentWeb:loadUrl==" + HOST + "/person/me/");
            mAgentWeb.getUrlLoader().loadUrl(HOST + "/person/me/");
        }
    }

    @Subscribe
    public void onEventLogin(LoginEvent eventObject) {
        // Unlike the handlers above there is no URL check: any instance receiving LoginEvent
        // switches to the me page.
        Log.d("AgentWeb:loadUrl==" + HOST + "/person/me/");
        mAgentWeb.getUrlLoader().loadUrl(HOST + "/person/me/");
    }
}
