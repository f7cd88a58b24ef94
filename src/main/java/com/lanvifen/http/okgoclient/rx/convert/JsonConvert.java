/*
 * OkGo converter for replies shaped as an object with status and data. It reads the whole body,
 * throws on status 1, and otherwise maps data with Gson into the type that the subclass names.
 */
package com.lanvifen.http.okgoclient.rx.convert;

import com.google.gson.Gson;
import com.lanvifen.http.okgoclient.exception.ErrorEntityException;
import com.lanvifen.http.okgoclient.rx.entity.ErrorEntity;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 把返回的 json 中 data 转成 T；T 由匿名子类的泛型参数给出，如 new JsonConvert<Bean>() {}。
 * status 为 1 时抛出 ErrorEntityException，没有返回内容(如 HEAD 请求)时返回 null
 */
public abstract class JsonConvert<T> implements Converter<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        String json = body == null ? "" : body.string();
        if (json.length() == 0) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        String data = object.optString("data");
        // optString gives "" for a missing data field, which Gson turns into null. A nested object
        // or array comes back as its JSON text, which Gson parses again.
        if (object.optInt("status") == 1) {
            throw new ErrorEntityException(new Gson().fromJson(data, ErrorEntity.class));
        }
        // Reads T from the anonymous subclass's generic superclass; for example, new
        // JsonConvert<List<Bean>>() {} yields List<Bean>, keeping the element type that Gson
        // needs.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(data, type);
    }
}
