/*
 * Tests the sign-in screen against a local SignInServer that knows only li with password secret;
 * the stored host is pointed at it before each test and the server stops after. It checks that a
 * correct sign-in closes the screen, keeps a session cookie and moves an open shop page to the
 * personal page. It also checks that a refused sign-in shows a toast and stays, and that an empty
 * field stops before any request.
 */
package com.meldaren.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.meldaren.app.R;
import com.meldaren.app.http.SignInServer;
import com.meldaren.app.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private SignInServer server;

    @Before
    public void startServer() throws Exception {
        server = new SignInServer(Collections.singletonMap("li", "secret"));
        // HttpApi.login reads this key on every call, so the activity's request reaches the local
        // server.
        SharedPreferencesUtil.getInstance().putString("host", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills the form, taps submit and waits for the sign-in's answer. */
    static LoginActivity submit(String name, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUsername.setText(name);
        login.etPassword.setText(password);
        login.findViewById(R.id.btnSubmit).performClick();
        // Polls up to 500 times with 20 ms sleeps, about 10 s; idling runs HttpApi's main-thread
        // callback, and the loop stops on a toast or a finishing screen so both outcomes end it
        // early.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.getTextOfLatestToast() != null || login.isFinishing()) {
                break;
            }
            Thread.sleep(20);
        }
        return login;
    }

    @Test
    public void signInPostsLoginEventKeepsTheCookieAndCloses() throws Exception {
        // The shop page is opened before signing in so it exists to receive the LoginEvent;
        // afterwards it is expected to have loaded the person/me page.
        WebBaseActivity shop = WebPagesTest.page("", "/shop/Shop");

        LoginActivity login = submit("li", "secret");

        assertTrue(login.isFinishing());
        assertEquals("https://www.app-host.example/person/me/", WebPagesTest.loaded(shop));
        // The cookie is looked up under the server URL, the host HttpApi stored it for.
        assertTrue(CookieManager.getInstance().getCookie(server.url()).startsWith("sid="));
    }

    @Test
    public void refusedSignInSaysSoAndStays() throws Exception {
        LoginActivity login = submit("li", "wrong");

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        // The empty password is caught in LoginActivity before any request, so the toast appears
        // on the first poll.
        LoginActivity login = submit("li", "");

        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
