/*
 * Contract types shared by screens and presenters: an empty view marker and a presenter that
 * attaches and detaches a view.
 */
package com.meldaren.app.base;

public interface BaseContract {

    interface BaseView {
    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }
}
