/*
 * Recovers from a failure by subscribing to the same source again, for each RxJava source type.
 * Only the Observable overload implements ObservableTransformer. The Completable, Flowable, Maybe
 * and Single overloads are plain methods that callers must invoke directly.
 */
package com.lanvifen.http.okgoclient.rx.transforme;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * 出错时重新订阅上游
 */
public class ExceptionTransformer<T> implements ObservableTransformer<T, T> {

    /**
     * Static factory that lets callers write compose(ExceptionTransformer.<T>apply()) with an
     * explicit type argument.
     */
    public static <T> ExceptionTransformer<T> apply() {
        return new ExceptionTransformer<>();
    }

    /**
     * The fallback is the bare upstream, not this wrapped chain, so the source is retried at most
     * once and an error on the second run reaches the downstream.
     */
    public CompletableSource apply(final Completable upstream) {
        return upstream.onErrorResumeNext(new Function<Throwable, CompletableSource>() {
            @Override
            public CompletableSource apply(Throwable throwable) throws Exception {
                return upstream;
            }
        });
    }

    /**
     * Same single retry for Flowable: the first error resubscribes the original publisher, and a
     * second error propagates.
     */
    public org.reactivestreams.Publisher<T> apply(final Flowable<T> upstream) {
        return upstream.onErrorResumeNext(new Function<Throwable, org.reactivestreams.Publisher<? extends T>>() {
            @Override
            public org.reactivestreams.Publisher<? extends T> apply(Throwable e) throws Exception {
                return upstream;
            }
        });
    }

    public MaybeSource<T> apply(final Maybe<T> upstream) {
        return upstream.onErrorResumeNext(new Function<Throwable, MaybeSource<? extends T>>() {
            @Override
            public MaybeSource<? extends T> apply(Throwable throwable) throws Exception {
                return upstream;
            }
        });
    }

    /**
     * The only interface override: on the first error it switches to a fresh subscription of the
     * upstream Observable. Because that subscription has no error handler of its own, a repeat
     * failure is delivered downstream unchanged.
     */
    @Override
    public ObservableSource<T> apply(final Observable<T> upstream) {
        return upstream.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends T>>() {
            @Override
            public ObservableSource<? extends T> apply(final Throwable throwable) throws Exception {
                return upstream;
            }
        });
    }

    /**
     * A Single emits one value or one error, so this yields at most two subscriptions: the
     * original one and a single retry.
     */
    public SingleSource<T> apply(final Single<T> upstream) {
        return upstream.onErrorResumeNext(new Function<Throwable, SingleSource<? extends T>>() {
            @Override
            public SingleSource<? extends T> apply(Throwable throwable) throws Exception {
                return upstream;
            }
        });
    }
}
