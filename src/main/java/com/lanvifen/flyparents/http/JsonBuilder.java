/*
 * Turns JSON into objects and back through one shared Gson instance, so every caller gets the same
 * field-name mapping.
 */
package com.lanvifen.flyparents.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * json 与对象互转
 */
public class JsonBuilder {
    private static final Gson GSON = new Gson();

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * The List type is built at run time from clazz, so the elements come back as clazz rather
     * than as plain maps.
     */
    public static <T> List<T> toObjectArray(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJsonString(Object obj) {
        return GSON.toJson(obj);
    }
}
