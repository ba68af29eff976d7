/*
 * Declares the login screen's two roles: the presenter carries out login and, on success, calls
 * the view's showLogin.
 */
package com.meldaren.app.ui.contract;

import com.meldaren.app.base.BaseContract;

public interface LoginContract {

    interface View extends BaseContract.BaseView{
        void showLogin();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        //用于登陆的教师姓名
        void getTeachers();

        void login(String teacherName,String password);
    }
}
