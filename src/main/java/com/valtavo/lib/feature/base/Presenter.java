/*
 * A presenter's lifecycle: attach a view, later detach it.
 */
package com.valtavo.lib.feature.base;

public interface Presenter<V> {
    void attachView(V view);

    void detachView();
}
