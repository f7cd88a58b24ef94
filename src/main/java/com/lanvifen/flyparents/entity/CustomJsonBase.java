/*
 * Base for entities that fill their own fields from a JSON string by reflection. handleString
 * parses the text and keeps the parsed object in mJsonObj. For each field declared by the runtime
 * subclass whose name appears as a JSON key, it converts the value to text and passes it to
 * setField, which parses it into the field's primitive or String type.
 */
package com.lanvifen.flyparents.entity;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonBase {
    protected JSONObject mJsonObj;

    // 解析Json
    protected void handleString(String rs) {
        Object obj;
        String value;

        try {
            mJsonObj = new JSONObject(rs);
            // getDeclaredFields returns only the concrete subclass's own fields, not inherited
            // ones. Fields of an intermediate superclass are therefore never filled.
            for (Field field : getClass().getDeclaredFields()) {
                field.setAccessible(true);
                String name = field.getName();
                if (!mJsonObj.has(name)) {
                    continue;
                }
                obj = mJsonObj.get(name);
                if (obj instanceof String) {
                    setField(field, (String) obj);
                } else if (obj instanceof Number || obj instanceof Boolean) {
                    value = obj.toString();
                    setField(field, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 设置成员变量
    private void setField(Field field, String value) {
        Class<?> type = field.getType();
        try {
            // Fields of any other type are left unchanged. Boolean.valueOf is true only for "true"
            // in any case, so a JSON 1 becomes false. A value like "1.5" for a long throws
            // NumberFormatException, which is an IllegalArgumentException and is caught below.
            if (type.equals(String.class))
                field.set(this, value); // String
            else if (type.equals(boolean.class))// boolean
                field.setBoolean(this, Boolean.valueOf(value));
            else if (type.equals(long.class))// long
                field.setLong(this, Long.valueOf(value));
            else if (type.equals(int.class))// int
                field.setInt(this, Integer.valueOf(value));
            else if (type.equals(float.class))// float
                field.setFloat(this, Float.valueOf(value));
            else if (type.equals(char.class))// char
                field.setChar(this, value.charAt(0));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
