/*
 * A view that takes the step of connecting its own presenter.
 */
package com.melmerix.programtool.module.base;

public interface BaseView {
    void attachPresenter();
}
