// Stand-in for OkRx2 2.0.2 (not served by any registry): runs the request when subscribed and emits one Result: the
// Response (even an unsuccessful one), or the error that kept a Response from coming.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Result;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class ObservableResult<T> implements CallAdapter<T, Observable<Result<T>>> {
    @Override
    public Observable<Result<T>> adapt(final Call<T> call) {
        return Observable.fromCallable(new Callable<Result<T>>() {
            @Override
            public Result<T> call() {
                return Result.response(call.execute());
            }
        }).onErrorReturn(new io.reactivex.functions.Function<Throwable, Result<T>>() {
            @Override
            public Result<T> apply(Throwable throwable) {
                return Result.error(throwable);
            }
        });
    }
}
