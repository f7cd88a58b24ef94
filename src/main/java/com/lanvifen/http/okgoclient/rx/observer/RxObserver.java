/*
 * Base observer for RxJava requests that keeps the upstream disposable so a caller can cancel, and
 * sends each error to one of three hooks by its type. Subclasses override only the hooks they
 * need; each hook is empty by default, except that code errors print their stack trace.
 */
package com.lanvifen.http.okgoclient.rx.observer;

import com.lanvifen.http.okgoclient.exception.ErrorEntityException;
import com.lanvifen.http.okgoclient.exception.ResultException;
import com.lanvifen.http.okgoclient.rx.entity.ErrorEntity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public abstract class RxObserver<T> implements Observer<T> {

    private Disposable disposable;//用于取消请求

    @Override
    public final void onSubscribe(Disposable disposable) {
        // onStart runs only when validate accepts the incoming disposable; a repeated onSubscribe
        // is rejected and the stored one is kept.
        if (io.reactivex.internal.util.EndConsumerHelper.validate(this.disposable, disposable, getClass())) {
            this.disposable = disposable;
            onStart();
        }
    }

    /**
     * Does nothing before onSubscribe or after disposal, so it can be called at any time.
     */
    public final void cancel() {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    public void onStart() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultException) {//网络错误
            this.onNetError((ResultException) e);
        } else if (e instanceof ErrorEntityException) {//服务器错误
            this.onFailed(((ErrorEntityException) e).getErrorEntity());
        } else {//错误上层处理
            this.onCodeError(e);
        }
        // onComplete is called after every error too, so teardown placed in onComplete runs
        // whether the request succeeded or failed.
        this.onComplete();
    }


    public void onCodeError(Throwable e) {
        e.printStackTrace();
    }

    //网络错误
    public void onNetError(ResultException e) {

    }

    public void onFailed(ErrorEntity errorEntity) {

    }

    @Override
    public void onComplete() {

    }

}
