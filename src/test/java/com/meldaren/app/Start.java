/*
 * Resolves the launcher activity from the package manager and builds it from the launch intent. It
 * pages through the guide, builds MainActivity from the intent the guide started, and clicks four
 * tabs, logging each tab's loaded WebView URL. It then points the stored host at a local
 * SignInServer that knows li/secret and submits from LoginActivity. show lays out each window at
 * the configured display, prints its visible texts and writes one PNG per screen.
 */
package com.meldaren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meldaren.app.http.SignInServer;
import com.meldaren.app.ui.activity.MainActivity;
import com.meldaren.app.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Starts the app in its host, Robolectric: the launcher's intent, the guide, each main tab, then the
 * login screen signing in against the sign-in stand-in.
 * Prints what each screen shows and saves a screenshot of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.meldaren.app");
        // Loading the launcher class by name makes the test follow whichever activity the manifest
        // marks as launcher.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity guide = Robolectric.buildActivity(cls, launch).setup().get();
        View enter = guide.findViewById(R.id.btn_guide_enter);
        // Three passes capture a screenshot, then click the foreground banner before the next one.
        for (int page = 1; page <= 3; page++) {
            show("guide_" + page, guide);
            guide.findViewById(R.id.banner_guide_foreground).performClick();
        }
        // The Enter view was looked up before paging; its click only records the started intent,
        // so the test builds MainActivity itself from that intent.
        enter.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int tab = 0; tab < 4; tab++) {
            main.getTabHost().getTabWidget().getChildTabViewAt(tab).performClick();
            // Idling the main looper lets the tab switch and the tab activity's start run before
            // the current activity and its WebView are inspected.
            ShadowLooper.idleMainLooper();
            Activity page = main.getCurrentActivity();
            System.out.println("tab " + tab + " loads " + shadowOf(
                    (android.webkit.WebView) find(page.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
            show("tab_" + tab, main);
        }

        SignInServer server = new SignInServer(Collections.singletonMap("li", "secret"));
        // HttpApi.login reads this key when submit is tapped, so the request goes to the local
        // server instead of HOST.
        SharedPreferencesUtil.getInstance().putString("host", server.url());
        Intent intent = new Intent().setClassName(launch.getPackage(), "com.meldaren.app.ui.activity.LoginActivity");
        // The activity class comes from the manifest entry, so the test fails if LoginActivity is
        // not declared there.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Activity login = Robolectric.buildActivity(Class.forName(entry.name).asSubclass(Activity.class), intent).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("li");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        show("login", login);
        login.findViewById(R.id.btnSubmit).performClick();
        // Waits up to 500 × 20 ms = 10 s for the background request; each idle runs any callback
        // HttpApi posted to the main thread, and a finishing screen means sign-in succeeded.
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // On failure the latest toast text is printed to show why.
        System.out.println("sign in as li: " + (login.isFinishing() ? "signed in, screen closed, cookie "
                + CookieManager.getInstance().getCookie(server.url()) : "failed: " + ShadowToast.getTextOfLatestToast()));
        server.stop();
    }

    /**
     * Lays the decor view out at the configured w360dp-h640dp xhdpi display, i.e. 720 × 1280
     * pixels at density 2. It prints the texts, draws into an ARGB_8888 bitmap and saves it as
     * target/screens/<name>.png.
     */
    private static void show(String name, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("screen " + name + " (" + activity.getClass().getSimpleName() + ") shows:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Depth-first walk that appends each shown TextView's non-empty text in brackets; EditText and
     * Button are TextViews, so field contents and button labels appear too.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first search returning the first view, the root included, that is an instance of type,
     * or null when none matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
