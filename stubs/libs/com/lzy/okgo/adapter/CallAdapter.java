// Stand-in for OkGo 3.0.4 (not served by any registry): turns a ready request into another shape (e.g. an Observable).
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {
    R adapt(Call<T> call);
}
