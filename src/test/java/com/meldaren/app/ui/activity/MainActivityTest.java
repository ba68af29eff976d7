/*
 * Robolectric tests of MainActivity's four tabs. Each test builds the activity through its full
 * start-up, drives its TabHost and checks the WebBaseActivity hosted in the current tab, using
 * WebPagesTest's loaded() helper and event recorder. The first test clicks a tab and checks every
 * tab's title, icon and colour, the page that tab loads and the TabClickEvent it posts, and that
 * the back key is swallowed. The second test checks that a new intent asking for tab 3 reaches the
 * running instance.
 */
package com.meldaren.app.ui.activity;

import static com.meldaren.app.ui.activity.WebPagesTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.meldaren.app.R;
import com.meldaren.app.eventbus.LoadMeEvent;
import com.meldaren.app.eventbus.TabClickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String HOST = "https://www.app-host.example";

    @Test
    public void tabsShowTheirTitlesIconsAndPagesAndSwallowBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered after setup, so the recorder sees only what the steps below post.
        WebPagesTest.Events events = WebPagesTest.Events.listen();
        TabWidget tabs = main.getTabHost().getTabWidget();
        int[] titles = {R.string.tab_title_1, R.string.tab_title_2, R.string.tab_title_3, R.string.tab_title_4};
        int[] icons = {R.drawable.selector_tab1, R.drawable.selector_tab2, R.drawable.selector_tab3, R.drawable.selector_tab4};

        tabs.getChildTabViewAt(2).performClick();

        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.ivTabTitle);
            ImageView icon = (ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.ivTabIcon);
            assertEquals(main.getString(titles[i]), title.getText().toString());
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only the clicked tab, index 2, should have the pressed title colour, and the other
            // three the normal one.
            assertEquals(main.getColor(i == 2 ? R.color.main_tab_title_pressed : R.color.main_tab_title_normal),
                    title.getCurrentTextColor());
        }
        assertEquals(HOST + "/person/services/", loaded((WebBaseActivity) main.getCurrentActivity()));
        assertEquals(2, ((TabClickEvent) events.last()).getType());

        // Both halves of the back press are consumed and the activity stays open, so back does not
        // close the tab screen.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPageSwitchesTheRunningMainActivityToTheMeTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Visiting tab 3 first creates its page so the test can hold it. Switching back to tab 0
        // and blanking that page means the later URL check sees a fresh load, not the first one.
        main.getTabHost().setCurrentTab(3);
        WebBaseActivity me = (WebBaseActivity) main.getCurrentActivity();
        main.getTabHost().setCurrentTab(0);
        me.mAgentWeb.getUrlLoader().loadUrl("about:blank");
        WebPagesTest.Events events = WebPagesTest.Events.listen();

        MainActivity.startActivity(main.getCurrentActivity(), 3);
        // The started intent is handed to the same controller, so it arrives as a new intent on
        // the running MainActivity instead of building a second one.
        controller.newIntent(shadowOf(main.getCurrentActivity()).getNextStartedActivity());

        assertEquals(3, main.getTabHost().getCurrentTab());
        assertTrue(events.last() instanceof LoadMeEvent);
        assertEquals(HOST + "/person/me/", loaded(me));
    }
}
