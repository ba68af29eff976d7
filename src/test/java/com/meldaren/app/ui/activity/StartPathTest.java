/*
 * Tests the app's start path. It launches whatever the manifest names as launcher activity, clicks
 * through the guide screen, builds MainActivity from the intent the guide starts, and checks that
 * it opens on the home page with four tabs.
 */
package com.meldaren.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meldaren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /** Starts the manifest's launcher activity, as the launcher would. */
    static Activity launch() throws ClassNotFoundException {
        // Reading the launcher intent from the package manager ties the test to the manifest's
        // entry point, not a fixed class. The class name is then loaded by reflection and checked
        // to be an Activity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.meldaren.app");
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void launcherEntersMainActivityOnTheHomePage() throws Exception {
        Activity guide = launch();
        // With the stub banner, each tap moves every banner beside it on by one page before the
        // enter button is clicked.
        guide.findViewById(R.id.banner_guide_foreground).performClick();
        guide.findViewById(R.id.banner_guide_foreground).performClick();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
        WebBaseActivity home = (WebBaseActivity) main.getCurrentActivity();
        assertEquals("https://www.app-host.example/",
                shadowOf(home.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
    }
}
