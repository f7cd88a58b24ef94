package com.lanvifen.http.okgoclient.rx.transforme;

import io.reactivex.a_2;
import io.reactivex.c_2;
import io.reactivex.d_2;
import io.reactivex.f_2;
import io.reactivex.h;
import io.reactivex.i;
import io.reactivex.j;
import io.reactivex.k;
import io.reactivex.n;
import io.reactivex.p;

public class SchedulerTransformer<T> implements k<T, T> {

    /**
     * Call as SchedulerTransformer.<Long>apply() to fix the element type, as the batch downloader
     * does.
     */
    public static <T> SchedulerTransformer<T> apply() {
        return new SchedulerTransformer<>();
    }

    /**
     * All five overloads make the same three calls in the same order; change them together so
     * every stream type behaves alike.
     */
    public c_2 apply(a_2 upstream) {
        return upstream
                .b(io.reactivex.f.a_2.a())
                .c(io.reactivex.f.a_2.a())
                .a(io.reactivex.android.b.a_2.a());
    }

    public org.a.a_2<T> apply(d_2<T> upstream) {
        return upstream
                .b(io.reactivex.f.a_2.a())
                .c(io.reactivex.f.a_2.a())
                .a(io.reactivex.android.b.a_2.a());
    }

    public h<T> apply(f_2<T> upstream) {
        return upstream
                .b(io.reactivex.f.a_2.a())
                .c(io.reactivex.f.a_2.a())
                .a(io.reactivex.android.b.a_2.a());
    }

    @Override
    public j<T> apply(i<T> upstream) {
        return upstream
                .b(io.reactivex.f.a_2.a())
                .c(io.reactivex.f.a_2.a())
                .a(io.reactivex.android.b.a_2.a());
    }

    public p<T> apply(n<T> upstream) {
        return upstream
                .b(io.reactivex.f.a_2.a())
                .c(io.reactivex.f.a_2.a())
                .a(io.reactivex.android.b.a_2.a());
    }
}
