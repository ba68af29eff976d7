/*
 * Keeps the attached view in mView; it is null before attachView and again after detachView.
 */
package com.meldaren.app.base;

public class RxPresenter<T> implements BaseContract.BasePresenter<T> {

    protected T mView;

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }
}
