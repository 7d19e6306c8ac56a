package com.garrotec.lyjy.api.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The running calls of a screen or presenter, ended together.
 */
public class Disposables {

    private final CompositeDisposable composite = new CompositeDisposable();

    public void add(Disposable disposable) {
        composite.add(disposable);
    }

    public void dispose() {
        composite.clear();
    }
}
