/*
 * Base for presenters. Each request a subclass starts goes through addSubscribe into one shared
 * CompositeDisposable, where all of them can be disposed together.
 */
package com.player.nanjing.mvp.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 收集 presenter 发出的请求
 */
public class BasePresenter<V> {
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }
}
