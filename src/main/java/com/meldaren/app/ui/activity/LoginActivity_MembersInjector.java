/*
 * Fills a LoginActivity's injected fields for Dagger. The BaseActivity injector runs first, then
 * the presenter field gets whatever the LoginPresenter provider returns. create is the factory
 * that pairs these two dependencies into an injector.
 */
package com.meldaren.app.ui.activity;

import com.meldaren.app.base.BaseActivity;
import com.meldaren.app.ui.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * <p>Des:登录 </p>
 * <p>Package: com.meldaren.app.ui.activity</p>
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenter> presenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before the subclass field, so everything BaseActivity declares
    // is already set when presenter is assigned.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so each activity receives whatever instance the provider
    // hands out at that moment.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenter> presenterProvider) {
    return new LoginActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
