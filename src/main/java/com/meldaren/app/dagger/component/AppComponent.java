package com.meldaren.app.dagger.component;

import android.content.Context;

import com.meldaren.app.http.HttpApi;

/**
 * What the app gives to every screen: the application Context and the one HttpApi.
 */
public class AppComponent {
    private final Context context;
    private final HttpApi httpApi = new HttpApi();

    public AppComponent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public HttpApi getHttpApi() {
        return httpApi;
    }
}
