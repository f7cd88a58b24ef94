package com.lanvifen.http.okgoclient.rx.transforme;

import io.reactivex.a_2;
import io.reactivex.c.g;
import io.reactivex.c_2;
import io.reactivex.d_2;
import io.reactivex.f_2;
import io.reactivex.h;
import io.reactivex.i;
import io.reactivex.j;
import io.reactivex.k;
import io.reactivex.n;
import io.reactivex.p;

/**
 * 出错时重新订阅上游
 */
public class ExceptionTransformer<T> implements k<T, T> {

    /**
     * Generic factory, so the element type can be given at the call site.
     */
    public static <T> ExceptionTransformer<T> apply() {
        return new ExceptionTransformer<>();
    }

    /**
     * Every overload ignores the throwable and hands back the same upstream, so any error
     * subscribes to it again; nothing here counts attempts or adds a delay.
     */
    public c_2 apply(final a_2 upstream) {
        return upstream.a(new g<Throwable, c_2>() {
            @Override
            public c_2 apply(Throwable throwable) throws Exception {
                return upstream;
            }
        });
    }

    public org.a.a_2<T> apply(final d_2<T> upstream) {
        return upstream.a(new g<Throwable, org.a.a_2<? extends T>>() {
            @Override
            public org.a.a_2<? extends T> apply(Throwable e) throws Exception {
                return upstream;
            }
        });
    }

    public h<T> apply(final f_2<T> upstream) {
        return upstream.a(new g<Throwable, h<? extends T>>() {
            @Override
            public h<? extends T> apply(Throwable throwable) throws Exception {
                return upstream;
            }
        });
    }

    @Override
    public j<T> apply(final i<T> upstream) {
        // Only this overload carries @Override; the other four are extra overloads with the same
        // body and should stay in step with it.
        return upstream.b(new g<Throwable, j<? extends T>>() {
            @Override
            public j<? extends T> apply(final Throwable throwable) throws Exception {
                return upstream;
            }
        });
    }

    public p<T> apply(final n<T> upstream) {
        return upstream.b(new g<Throwable, p<? extends T>>() {
            @Override
            public p<? extends T> apply(Throwable throwable) throws Exception {
                return upstream;
            }
        });
    }
}
