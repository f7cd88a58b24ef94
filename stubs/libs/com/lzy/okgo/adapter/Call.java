// Stand-in for OkGo 3.0.4 (not served by any registry): a request made ready to run on the calling thread.
package com.lzy.okgo.adapter;

import com.lzy.okgo.model.Response;

public interface Call<T> {
    Response<T> execute();
}
