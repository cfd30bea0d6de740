/*
 * Adapts an RxJava Observer to two callbacks: each emitted item goes to onSuccess, and any error
 * is wrapped in ApiException and handed to onFail, while subscription and completion are ignored.
 */
package com.bellevex.jpktapp.utils.http;

import android.content.Context;

import com.bellevex.jpktapp.utils.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    protected Context mContext;

    public BaseObserver(Context context) {
        this.mContext = context;
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFail(ApiException e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(new ApiException(e));
    }

    @Override
    public void onComplete() {
    }
}
