/*
 * Robolectric tests of the WebView pages. page() builds a WebBackActivity from a title extra and a
 * url extra given as a path. The other helpers reach the stub AgentWeb's WebView through its
 * Robolectric shadow, fire its WebViewClient and WebChromeClient directly, and pop the next intent
 * a page started, while Events records what the shared EventBus delivers. The tests cover the
 * title bar, the error view, the right-hand button, link routing (pay links, tab pages, login
 * pages, pages under the start URL), cookie storage, the back key, the login event and the pushed
 * root page.
 */
package com.meldaren.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toolbar;

import com.meldaren.app.R;
import com.meldaren.app.eventbus.LoginEvent;
import com.meldaren.app.eventbus.TabClickEvent;
import com.meldaren.app.manager.MenuManager;
import com.meldaren.app.utils.SharedPreferencesUtil;
import com.zwy.kutils.eventbus.EventBus;
import com.zwy.kutils.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static final String HOST = "https://www.app-host.example";

    /** Records what EventBus delivers. */
    public static class Events {
        final List<Object> got = new ArrayList<Object>();

        /**
         * Registers on the process-wide default bus. Because on() takes Object, the stub bus hands
         * it every posted event, in posting order.
         */
        static Events listen() {
            Events events = new Events();
            EventBus.getDefault().register(events);
            return events;
        }

        @Subscribe
        public void on(Object event) {
            got.add(event);
        }

        Object last() {
            // Gives null when nothing has arrived, which the login test uses to show that no event
            // was posted.
            return got.isEmpty() ? null : got.get(got.size() - 1);
        }
    }

    /**
     * The url extra is a path, and the tests expect the page to load it under HOST.
     */
    static WebBaseActivity page(String title, String url) {
        Intent intent = new Intent().putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(WebBackActivity.class, intent).setup().get();
    }

    static WebView web(WebBaseActivity page) {
        return page.mAgentWeb.getWebCreator().getWebView();
    }

    static String loaded(WebBaseActivity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    /**
     * Calls the String overload on the client set on the WebView, which is the stub's wrapper. It
     * is true when the app's client takes the link, or when an unknown scheme that nothing
     * resolves is intercepted.
     */
    private static boolean route(WebBaseActivity page, String url) {
        return shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
    }

    /** The url extra of the next screen the page started, or its tab for MainActivity. */
    private static String next(Activity page) {
        // getNextStartedActivity removes the intent it returns. Each call therefore sees the next
        // started screen, and a call with none left gives null.
        Intent intent = shadowOf(page).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // A MainActivity intent is reported as "tab N" from its int extra, or -1 when that extra
        // is missing; any other screen is reported by its url extra.
        return intent.getComponent().getClassName().endsWith("MainActivity")
                ? "tab " + intent.getIntExtra("tab", -1) : intent.getStringExtra("url");
    }

    @Test
    public void titleBarShowsLogoTitleOrPageTitle() {
        WebBaseActivity home = page("", "/");
        WebBaseActivity shop = page("X", "/shop/Shop");
        WebBaseActivity untitled = page("", "/customer/Customer");
        // With an empty title extra, the page takes the title its WebChromeClient receives.
        shadowOf(web(untitled)).getWebChromeClient().onReceivedTitle(web(untitled), "客服");

        assertEquals(View.VISIBLE, home.img_title.getVisibility());
        assertEquals("", home.tv_title.getText().toString());
        assertEquals(View.GONE, shop.img_title.getVisibility());
        assertEquals("X", shop.tv_title.getText().toString());
        assertEquals("客服", untitled.tv_title.getText().toString());
    }

    @Test
    public void failedMainFrameShowsErrorPageAndATapReloads() {
        WebBaseActivity page = page("", "/shop/Shop");
        // The test takes the parent's first child as the stub's frame. That frame adds the
        // WebView, the indicator and the error view in that order, so child 2 is the error view.
        View error = ((ViewGroup) page.webviewParent.getChildAt(0)).getChildAt(2);
        shadowOf(web(page)).getWebViewClient().onReceivedError(web(page), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(HOST + "/shop/Shop"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "no host"; }
        });
        assertEquals(View.VISIBLE, error.getVisibility());

        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
    }

    @Test
    public void rightButtonFollowsTheMenuType() {
        WebBaseActivity lease = page("租赁", "/lease/lease/");
        WebBaseActivity services = page("服务", "/person/services/");
        WebBaseActivity me = page("我的", "/person/me/");

        // The cart glyph comes from a string resource and is shown in a typeface other than the
        // default.
        assertEquals(lease.getString(R.string.icon_cart), lease.btnRight.getText().toString());
        assertNotEquals(Typeface.DEFAULT, lease.btnRight.getTypeface());
        lease.btnRight.performClick();
        assertEquals("/shop/Shop", next(lease));
        assertEquals(services.getString(R.string.icon_service) + " 联系客服", services.btnRight.getText().toString());
        services.btnRight.performClick();
        assertEquals("/customer/Customer", next(services));
        assertEquals(View.GONE, me.btnRight.getVisibility());

        // The lease page showing the cart and the services page showing the service button match
        // types 1 and 2 here. Matching ignores case ("Lease") and tolerates a query string, and
        // another host gives 0.
        assertEquals(1, MenuManager.menuType(HOST + "/shop/ShopDetail?id=1"));
        assertEquals(1, MenuManager.menuType(HOST + "/Lease/list?p=2"));
        assertEquals(2, MenuManager.menuType(HOST + "/person/services"));
        assertEquals(0, MenuManager.menuType(HOST + "/shop/Shop"));
        assertEquals(0, MenuManager.menuType("https://other.example/lease/x"));
    }

    @Test
    public void payAndOutsideLinks() {
        WebBaseActivity shop = page("", "/shop/Shop");

        // The weixin: link is handed to another app: the started intent carries the link as its
        // data.
        assertTrue(route(shop, "weixin://wap/pay?prepayid=1"));
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), shadowOf(shop).getNextStartedActivity().getData());
        // From here Robolectric makes startActivity fail for intents nothing resolves. The second
        // pay link therefore takes the path where no app handles the scheme, and the expected
        // toast is shown instead.
        shadowOf(shop.getApplication()).checkActivities(true);
        assertTrue(route(shop, "weixin://wap/pay?prepayid=2"));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // This pay host loads in the same WebView, with the page's start URL sent as Referer.
        assertTrue(route(shop, "https://wx.tenpay.com/pay?id=1"));
        assertEquals("https://wx.tenpay.com/pay?id=1", loaded(shop));
        assertEquals(HOST + "/shop/Shop", shadowOf(web(shop)).getLastAdditionalHttpHeaders().get("Referer"));
        // Another host, and the start path in other letter case, stay in the WebView (false).
        // After the first pay intent was popped, none of these started a screen.
        assertFalse(route(shop, "https://other.example/"));
        assertFalse(route(shop, HOST + "/shop/shop"));
        assertNull(next(shop));

        // A ShopSuccess link is consumed: it shows a toast and reloads the current page once
        // instead of navigating.
        assertTrue(route(shop, HOST + "/shop/ShopSuccess?id=1"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(web(shop)).getReloadInvocations());
    }

    @Test
    public void tabPagesGoToMainActivity() {
        WebBaseActivity news = page("", "/news/1");
        WebBaseActivity lease = page("", "/lease/lease/");
        WebBaseActivity detail = page("", "/shop/shopdetail?id=1");

        // Each tab page, matched regardless of case and trailing slash, sends the user to
        // MainActivity with that tab's index. next() is read after every route because each read
        // consumes one intent.
        assertTrue(route(news, HOST + "/"));
        assertEquals("tab 0", next(news));
        assertTrue(route(news, HOST + "/Lease/Lease"));
        assertEquals("tab 1", next(news));
        assertTrue(route(news, HOST + "/person/services"));
        assertEquals("tab 2", next(news));
        assertTrue(route(news, HOST + "/person/me/"));
        assertEquals("tab 3", next(news));
        // From the lease page and the shop detail page, the host link is consumed without starting
        // any screen.
        assertTrue(route(lease, HOST));
        assertTrue(route(detail, HOST + "/"));
        assertNull(next(lease));
        assertNull(next(detail));
    }

    @Test
    public void loginPagesOpenTheNextPageAndPostLoginEvent() {
        WebBaseActivity login = page("", "/login/login");
        WebBaseActivity loginForm = page("", "/login/login?from=me");
        Events events = Events.listen();

        // On the plain login page, a link out opens a new screen, posts LoginEvent and finishes
        // the login page. With a query on the login URL, the page stays open.
        assertTrue(route(login, HOST + "/person/me/info"));
        assertEquals(HOST + "/person/me/info", next(login));
        assertTrue(events.last() instanceof LoginEvent);
        assertTrue(login.isFinishing());

        events.got.clear();
        assertTrue(route(loginForm, HOST + "/news/1"));
        assertEquals(HOST + "/news/1", next(loginForm));
        assertTrue(events.last() instanceof LoginEvent);
        assertFalse(loginForm.isFinishing());
        events.got.clear();
        // A register link from the login form is consumed without posting LoginEvent.
        assertTrue(route(loginForm, HOST + "/register/register"));
        assertNull(events.last());
    }

    @Test
    public void pagesUnderTheStartUrlStayOthersOpenANewScreen() {
        WebBaseActivity shop = page("", "/shop/Shop?id=3");
        WebBaseActivity home = page("", "/");

        // The same path with another query stays in this WebView. A different path opens a new
        // screen, from the root page as well.
        assertFalse(route(shop, HOST + "/shop/Shop?id=4"));
        assertNull(next(shop));
        assertTrue(route(shop, HOST + "/news/1"));
        assertEquals(HOST + "/news/1", next(shop));
        assertTrue(route(home, HOST + "/news/2"));
        assertEquals(HOST + "/news/2", next(home));
    }

    @Test
    public void finishedStartUrlStoresCookiesAndEnablesTabReload() {
        WebBaseActivity me = page("", "/person/me/");
        CookieManager.getInstance().setCookie(HOST + "/person/me/", "sid=42");
        web(me).loadUrl("about:blank");

        // Before the start URL has finished loading once, the page ignores a click on tab 3.
        EventBus.getDefault().post(new TabClickEvent(3));
        assertEquals("about:blank", loaded(me));

        // Once the start URL has finished, its cookie string is stored under "cookies" and a tab 3
        // click reloads the start URL.
        shadowOf(web(me)).getWebViewClient().onPageFinished(web(me), HOST + "/person/me/");
        EventBus.getDefault().post(new TabClickEvent(3));
        assertEquals(HOST + "/person/me/", loaded(me));
        assertEquals("sid=42", SharedPreferencesUtil.getInstance().getString("cookies", null));
    }

    @Test
    public void backGoesBackInHistoryExceptOnShopDetail() {
        WebBaseActivity news = page("", "/news/1");
        WebBaseActivity detail = page("", "/shop/shopdetail?id=1");
        shadowOf(web(news)).setCanGoBack(true);
        shadowOf(web(detail)).setCanGoBack(true);

        // Where the WebView can go back, the key-down is consumed and goes back one step without
        // closing the page.
        assertTrue(news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web(news)).getGoBackInvocations());
        assertFalse(news.isFinishing());

        // On the shop detail page, a full back press closes the page even though history exists.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void loginEventLoadsTheMePageEverywhere() {
        WebBaseActivity home = page("", "/");
        WebBaseActivity shop = page("", "/shop/Shop");

        // One posted LoginEvent reaches every open page, and each of them loads the me page.
        EventBus.getDefault().post(new LoginEvent());

        assertEquals(HOST + "/person/me/", loaded(home));
        assertEquals(HOST + "/person/me/", loaded(shop));
    }

    @Test
    public void pushedPageHasBackIconAndForResultOpensTheRoot() {
        WebBaseActivity home = page("", "/");
        // startActivity starts a page for a result. The intent it made is built into a new page to
        // check what that page opens.
        WebBackActivity.startActivity(home, 7);
        Intent forResult = shadowOf(home).getNextStartedActivityForResult().intent;
        WebBaseActivity root = Robolectric.buildActivity(WebBackActivity.class, forResult).setup().get();

        assertEquals(HOST + "/", loaded(root));
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.common_toolbar);
        // The pushed page shows a back arrow in its toolbar, and tapping the arrow finishes the
        // page.
        assertEquals(R.drawable.nav_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        toolbar.getNavigationView().performClick();
        assertTrue(root.isFinishing());
    }
}
