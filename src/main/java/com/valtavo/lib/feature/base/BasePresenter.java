package com.valtavo.lib.feature.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps the attached view and the subscriptions made for it.
 */
public class BasePresenter<V> implements Presenter<V> {
    public V view;
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    /** Disposes the subscriptions and drops the view; the presenter can be attached again. */
    @Override
    public void detachView() {
        compositeDisposable.clear();
        view = null;
    }
}
