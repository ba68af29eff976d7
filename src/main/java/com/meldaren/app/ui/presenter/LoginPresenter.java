/*
 * Passes a teacher name and password to HttpApi and, when its callback reports the outcome, either
 * tells the attached view to show the login or shows a long failure toast.
 */
package com.meldaren.app.ui.presenter;

import android.content.Context;

import com.meldaren.app.base.RxPresenter;
import com.meldaren.app.http.HttpApi;
import com.meldaren.app.ui.contract.LoginContract;
import com.meldaren.app.utils.ToastUtils;

import javax.inject.Inject;

public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter<LoginContract.View> {

    private Context mContext;
    private HttpApi httpApi;

    @Inject
    public LoginPresenter(Context mContext, HttpApi httpApi) {
        this.httpApi = httpApi;
    }

    @Override
    public void getTeachers() {
    }

    @Override
    public void login(String teacherName, String password) {
        httpApi.login(teacherName, password, new HttpApi.Callback() {
            @Override
            public void onResult(boolean success) {
                // With no view attached when the result arrives, nothing happens, not even the
                // failure toast.
                if (mView == null) {
                    return;
                }
                if (success) {
                    mView.showLogin();
                } else {
                    ToastUtils.showSingleLongToast("登录失败");
                }
            }
        });
    }
}
