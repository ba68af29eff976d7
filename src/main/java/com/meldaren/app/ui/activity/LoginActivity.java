/*
 * Sign-in screen. Submit refuses empty fields with a toast and otherwise hands both values to
 * LoginPresenter. When the presenter calls showLogin, a LoginEvent goes out on the default
 * EventBus and the screen closes. The presenter is built by hand from generated Dagger factories
 * with the app's Context and shared HttpApi, attached in configViews and detached in onDestroy.
 */
package com.meldaren.app.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldaren.app.R;
import com.meldaren.app.base.BaseActivity;
import com.meldaren.app.dagger.component.AppComponent;
import com.meldaren.app.eventbus.LoginEvent;
import com.meldaren.app.ui.contract.LoginContract;
import com.meldaren.app.ui.presenter.LoginPresenter;
import com.meldaren.app.ui.presenter.LoginPresenter_Factory;
import com.meldaren.app.utils.ToastUtils;
import com.zwy.kutils.eventbus.EventBus;

import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;

import javax.inject.Inject;

/**
 * <p>Des:登录 </p>
 * <p>Package: com.meldaren.app.ui.activity</p>
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {

    @BindView(R.id.etUsername)
    EditText etUsername;

    @BindView(R.id.etPassword)
    EditText etPassword;

    @Inject
    LoginPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        presenter.attachView(this);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Runs from BaseActivity.onCreate before configViews, so presenter is set by the time
        // attachView is called; the presenter receives the app-wide HttpApi, not a new one.
        LoginActivity_MembersInjector.create(MembersInjectors.<BaseActivity>noOp(),
                LoginPresenter_Factory.create(MembersInjectors.<LoginPresenter>noOp(),
                        InstanceFactory.create(appComponent.getContext()),
                        InstanceFactory.create(appComponent.getHttpApi())))
                .injectMembers(this);
    }

    @OnClick(R.id.btnSubmit)
    public void cliclSubmit() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // TextUtils.isEmpty stops empty input here before any request; whitespace-only input still
        // passes.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showSingleLongToast("请输入用户名和密码");
            return;
        }
        presenter.login(username, password);
    }

    @Override
    public void showLogin() {
        EventBus.getDefault().post(new LoginEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy clears the presenter's reference to this screen.
        presenter.detachView();
        super.onDestroy();
    }
}
