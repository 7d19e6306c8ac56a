package com.garrotec.lyjy.api.presenter;

import android.content.Context;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Unwraps an answer: a successful envelope goes to onSuccess, a failed one, an HTTP error or a
 * network error to onFailure(code, message).
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private final Disposables disposables;

    public BaseObserver(Disposables disposables) {
        this.disposables = disposables;
    }

    /**
     * The call is ended with the screen when the context is a BaseActivity.
     */
    public BaseObserver(Context context) {
        this(context instanceof BaseActivity ? ((BaseActivity<?>) context).disposables : null);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (disposables != null) {
            disposables.add(d);
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof HttpResult && !((HttpResult<?>) t).success) {
            HttpResult.ErrorInfo error = ((HttpResult<?>) t).error;
            if (error != null) {
                onFailure(error.code, error.message);
            } else {
                onFailure(-1, null);
            }
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFailure(((HttpException) e).code(), ((HttpException) e).message());
        } else if (e instanceof IOException) {
            onFailure(-1, "网络连接失败");
        } else {
            onFailure(-1, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(int code, String message);
}
