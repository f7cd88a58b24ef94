/*
 * Moves subscription and disposal of a source onto the io scheduler and delivers its results on
 * the Android main thread. There is one overload for each RxJava source type, and all of them
 * apply the same three operators. Only the Observable overload implements ObservableTransformer,
 * so the other overloads must be called directly.
 */
package com.lanvifen.http.okgoclient.rx.transforme;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {

    /**
     * Static factory used as compose(SchedulerTransformer.<T>apply()), so the element type can be
     * given explicitly.
     */
    public static <T> SchedulerTransformer<T> apply() {
        return new SchedulerTransformer<>();
    }

    /**
     * observeOn comes last so that only the downstream callbacks move to the main thread; the
     * upstream work stays on io.
     */
    public CompletableSource apply(Completable upstream) {
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * unsubscribeOn(io) makes disposal of the upstream run on the io pool instead of on the thread
     * that disposes.
     */
    public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public MaybeSource<T> apply(Maybe<T> upstream) {
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Used by DownloadListService so that its size-summing Observer receives onNext, onError and
     * onComplete on the main thread.
     */
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public SingleSource<T> apply(Single<T> upstream) {
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
