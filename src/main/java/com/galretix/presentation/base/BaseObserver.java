package com.galretix.presentation.base;

import com.galretix.data.remote.responses.error.RetrofitResponseHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer bound to a view. Subclasses handle the values; every error goes to
 * RetrofitResponseHandler, which clears the loading indicator and shows the error on the view.
 */
public class BaseObserver<T, V extends BaseView> implements Observer<T> {

    private final V mView;

    public BaseObserver(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        new RetrofitResponseHandler().errorHandle(mView, e);
    }

    @Override
    public void onComplete() {
    }
}
