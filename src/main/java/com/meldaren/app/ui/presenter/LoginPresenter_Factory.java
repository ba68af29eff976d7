/*
 * Builds LoginPresenter for Dagger: the two providers supply the constructor's Context and
 * HttpApi, then the members injector fills any injected fields on the new object.
 */
package com.meldaren.app.ui.presenter;

import android.content.Context;

import com.meldaren.app.http.HttpApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final MembersInjector<LoginPresenter> membersInjector;
    private final Provider<Context> mContextProvider;

    private final Provider<HttpApi> httpApiProvider;

    public LoginPresenter_Factory(MembersInjector<LoginPresenter> membersInjector,
                                         Provider<Context> mContextProvider, Provider<HttpApi> httpApiProvider) {
        this.membersInjector = membersInjector;
        this.mContextProvider = mContextProvider;
        this.httpApiProvider = httpApiProvider;
    }

    @Override
    public LoginPresenter get() {
        // Each call asks both providers again and builds a fresh presenter, and injectMembers runs
        // only after construction because it needs the finished instance.
        LoginPresenter instance = new LoginPresenter(mContextProvider.get(),httpApiProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point that takes the same three dependencies as the constructor and returns the
     * factory through the Factory interface.
     */
    public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector,
                                                     Provider<Context> mContextProvider,
                                                     Provider<HttpApi> httpApiProvider) {
        return new LoginPresenter_Factory(membersInjector, mContextProvider, httpApiProvider);
    }
}
