/*
 * Checks that UserManagerAdapter turns each added User into one row, a TextView showing the user's
 * name, in the order the users were added.
 */
package com.meldaren.app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meldaren.app.db.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerAdapterTest {

    @Test
    public void eachUserIsARowShowingItsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        UserManagerAdapter adapter = new UserManagerAdapter(activity);
        adapter.add(new User("王芳"));
        adapter.add(new User("李明"));
        list.setAdapter(adapter);

        // RecyclerView creates rows only during layout, so the list is measured and laid out at a
        // fixed 320 by 480 size before its children are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);

        assertEquals(2, list.getChildCount());
        assertEquals("王芳", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("李明", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
