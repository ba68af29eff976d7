/*
 * Template for every screen's start-up. onCreate inflates the subclass layout and wires an
 * optional common_toolbar whose navigation button closes the screen. It then lets the subclass
 * take dependencies from the app's AppComponent, binds views, and calls initDatas and then
 * configViews. Subclasses that return true from isNeedEventBus are registered on the default
 * EventBus after setup and unregistered in onDestroy before the base teardown.
 */
package com.meldaren.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toolbar;

import butterknife.ButterKnife;

import com.meldaren.app.MeldarenApp;
import com.meldaren.app.R;
import com.meldaren.app.dagger.component.AppComponent;
import com.zwy.kutils.eventbus.EventBus;

public abstract class BaseActivity extends Activity {

    protected Toolbar mCommonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mCommonToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (mCommonToolbar != null) {
            initToolBar();
            mCommonToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Runs before ButterKnife.bind and configViews, so injected fields such as a presenter
        // already exist when configViews uses them; the cast requires the application class to be
        // MeldarenApp.
        setupActivityComponent(((MeldarenApp) getApplication()).getAppComponent());
        ButterKnife.bind(this);
        initDatas();
        configViews();
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initToolBar();

    public abstract void initDatas();

    public abstract void configViews();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    protected boolean isNeedEventBus() {
        return false;
    }
}
