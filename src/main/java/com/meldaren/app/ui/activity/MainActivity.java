/*
 * Hosts four web tabs in a TabActivity. Each tab launches WebBaseActivity with a title and a
 * site-relative url passed as extras, and shows a custom indicator whose title turns to the
 * pressed color when that tab is selected. Tab clicks post a TabClickEvent and onNewIntent may
 * post a LoadMeEvent, and in both the tab index arrives as an int. The TabHost sits in a static
 * field between onCreate and onDestroy. Back key events are consumed and never passed on. addTab
 * must run before the change listener and the initial color are set, since it fills the tabTitle
 * fields those use.
 */
package com.meldaren.app.ui.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldaren.app.R;
import com.meldaren.app.eventbus.LoadMeEvent;
import com.meldaren.app.eventbus.TabClickEvent;
import com.zwy.kutils.eventbus.EventBus;
import com.zwy.kutils.utils.Log;

import java.util.HashMap;
import java.util.Set;

/**
 * <p>Des:主页</p>
 * <p>Package: com.meldaren.app.ui.activity</p>
 */
public class MainActivity extends TabActivity {

    /**
     * Static, set in onCreate and cleared in onDestroy; onNewIntent reads it to switch tabs.
     */
    static TabHost tabHost;
    //固定的4个tab
    private TextView tabTitle0;
    private TextView tabTitle1;
    private TextView tabTitle2;
    private TextView tabTitle3;

    /**
     * onCreate and onNewIntent open the tab given as "tab"; a missing value means tab 0.
     */
    public static void startActivity(Context context, int tab) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra("tab", tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Assigned before the addTab calls, because addTab works on this static field.
        tabHost = this.getTabHost();
        Resources resources = getResources();
        String title0 = resources.getString(R.string.tab_title_1);
        String title1 = resources.getString(R.string.tab_title_2);
        String title2 = resources.getString(R.string.tab_title_3);
        String title3 = resources.getString(R.string.tab_title_4);

        // addTab copies only entries whose key and value are both non-empty.
        HashMap<String, String> params0 = new HashMap<String, String>();
        params0.put("title", getString(R.string.app_name));
        params0.put("url", "/");
        // The first argument is the tab index. addTab uses it to choose which tabTitle field to
        // fill and to find the indicator with getChildTabViewAt, so it must match the call order,
        // 0 to 3.
        addTab(0, title0, R.drawable.selector_tab1, WebBaseActivity.class, params0);

        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("title", getString(R.string.tab_title_2));
        params1.put("url", "/lease/lease/");
        addTab(1, title1, R.drawable.selector_tab2, WebBaseActivity.class, params1);

        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("title", getString(R.string.tab_title_3));
        params2.put("url", "/person/services/");
        addTab(2, title2, R.drawable.selector_tab3, WebBaseActivity.class, params2);

        HashMap<String, String> params3 = new HashMap<String, String>();
        params3.put("title", getString(R.string.tab_title_4));
        params3.put("url", "/person/me/");
        addTab(3, title3, R.drawable.selector_tab4, WebBaseActivity.class, params3);

        // On every change all four titles are reset to the normal color, then only the current one
        // is set to pressed. An index outside 0 to 3 leaves all four normal.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                initTabTextTitle();// 重置4个tab颜色
                int now = getTabHost().getCurrentTab();
                if (now == 0) {
                    tabTitle0.setTextColor(
                            getResources().getColor(R.color.main_tab_title_pressed));
                } else if (now == 1) {
                    tabTitle1.setTextColor(
                            getResources().getColor(R.color.main_tab_title_pressed));
                } else if (now == 2) {
                    tabTitle2.setTextColor(
                            getResources().getColor(R.color.main_tab_title_pressed));
                } else if (now == 3) {
                    tabTitle3.setTextColor(
                            getResources().getColor(R.color.main_tab_title_pressed));
                }
            }
        });

        // Tab 0 became current during the first addTab, before this listener existed.
        // setCurrentTab(0) below does not fire it again, so tab 0's color is set here directly.
        tabTitle0.setTextColor(getResources().getColor(R.color.main_tab_title_pressed));

        // Only when the content view is a FrameLayout with at least two children is the second
        // child hidden. Otherwise nothing changes.
        View tabcontent = tabHost.findViewById(android.R.id.content);
        if (tabcontent != null && tabcontent instanceof FrameLayout) {
            FrameLayout fl = (FrameLayout) tabcontent;
            if (fl.getChildCount() > 1) {
                View v = fl.getChildAt(1);
                v.setVisibility(View.GONE);
            }
        }
        // For example, an intent with tab=2 selects the third tab, and the listener then marks
        // tabTitle2 as pressed.
        tabHost.setCurrentTab(getIntent().getIntExtra("tab", 0));


    }

    private void addTab(final int type, String title,
            int drawable, Class<?> cls, HashMap<String, String> params) {
        Intent intent = new Intent(this, cls);
        if (null != params)// 传的参数为空，他就不进去了。。。
        {
            Set<String> set = params.keySet();
            for (String key : set) {
                // Entries whose key or value is null or empty are left out of the intent, so
                // WebBaseActivity sees them as absent.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
                    intent.putExtra(key, params.get(key));
                }
            }
        }

        // The title string also serves as the tab's tag.
        TabHost.TabSpec tab = tabHost.newTabSpec(title);
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabIndicator = inflater.inflate(R.layout.activity_main_subtab, null);
        ((ImageView) tabIndicator.findViewById(R.id.ivTabIcon)).setImageResource(drawable);
        // Only indices 0 to 3 store the indicator's title view in a field, and that stored view is
        // what the change listener recolors.
        if (type == 0) {
            tabTitle0 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
            tabTitle0.setText(title);
        } else if (type == 1) {
            tabTitle1 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
            tabTitle1.setText(title);
        } else if (type == 2) {
            tabTitle2 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
            tabTitle2.setText(title);
        } else if (type == 3) {
            tabTitle3 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
            tabTitle3.setText(title);
        }
        tab.setIndicator(tabIndicator);
        tab.setContent(intent);
        tabHost.addTab(tab);
        // A view holds a single click listener, so this one replaces the tab widget's own. It
        // therefore has to select the tab itself before posting TabClickEvent with the index. The
        // event is posted even when the tab was already selected.
        tabHost.getTabWidget().getChildTabViewAt(type).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("TabHost onClick:" + type);
                tabHost.setCurrentTab(type);
                EventBus.getDefault().post(new TabClickEvent(type));
            }
        });

    }

    private void initTabTextTitle() {
        tabTitle0.setTextColor(getResources().getColor(R.color.main_tab_title_normal));
        tabTitle1.setTextColor(getResources().getColor(R.color.main_tab_title_normal));
        tabTitle2.setTextColor(getResources().getColor(R.color.main_tab_title_normal));
        tabTitle3.setTextColor(getResources().getColor(R.color.main_tab_title_normal));
    }

    /**
     * 拦截返回键,其余按键默认处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives tab 0.
        int tab = intent.getIntExtra("tab", 0);
        // The static field is null after onDestroy, and in that case the requested tab is ignored.
        if (tabHost != null) {
            tabHost.setCurrentTab(tab);
            // Only tab 3 also posts a LoadMeEvent, carrying the index 3. Other tabs are only
            // switched.
            if (tab == 3) {
                EventBus.getDefault().post(new LoadMeEvent(tab));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets the TabHost be collected after destruction, and makes
        // onNewIntent skip tab switching.
        tabHost = null;
    }
}
