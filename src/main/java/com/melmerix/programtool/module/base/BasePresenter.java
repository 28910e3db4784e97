/*
 * Lifecycle calls a presenter takes, tied to one view type through attachView.
 */
package com.melmerix.programtool.module.base;

public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void pause();

    void resume();

    void destroy();

    void stop();
}
