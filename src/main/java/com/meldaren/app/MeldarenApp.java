/*
 * Sets up process-wide state at start-up: the preferences and toast helpers get the application
 * Context first, then one AppComponent is built for every screen to fetch through getAppComponent.
 */
package com.meldaren.app;

import android.app.Application;

import com.meldaren.app.dagger.component.AppComponent;
import com.meldaren.app.utils.SharedPreferencesUtil;
import com.meldaren.app.utils.ToastUtils;

public class MeldarenApp extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
        ToastUtils.init(this);
        appComponent = new AppComponent(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
