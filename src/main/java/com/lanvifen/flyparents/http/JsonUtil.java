/*
 * Turns one object's own declared fields into a flat JSON object by reflection: toJson gathers
 * names and values into parallel arrays and obj2Json joins them. Fields whose name contains "$" or
 * whose value is null are left out.
 */
package com.lanvifen.flyparents.http;

import android.util.Log;

import java.lang.reflect.Field;

public class JsonUtil {

    /**
     * @description Object->json
     */
    public static String toJson(Object obj) {
        // getDeclaredFields returns this class's fields only, static ones included and inherited
        // ones not.
        Field[] fields = obj.getClass().getDeclaredFields();
        return obj2Json(field2Names(fields), field2Values(fields, obj));
    }

    private static String[] field2Names(Field[] fields) {
        String[] keys = new String[fields.length];

        int num = 0;
        for (Field f : fields) {
            // Java evaluates toJson's arguments left to right, so private fields are already
            // opened here when field2Values reads them.
            f.setAccessible(true);
            keys[num++] = f.getName();
        }
        return keys;
    }

    private static Object[] field2Values(Field[] fields, Object obj) {
        int num = 0;

        Object[] values = new Object[fields.length];
        for (Field f : fields) {
            try {
                values[num++] = f.get(obj);
            } catch (IllegalAccessException e) {
                values[num++] = null;
            }
        }
        return values;
    }

    private static String obj2Json(String[] key, Object[] value) {

        if (key.length != value.length)
            Log.d("tags", "obj2Json Error!");
        int num = key.length;

        StringBuilder sbJson = new StringBuilder();

        sbJson.append("{");
        boolean first = true;
        for (int i = 0; i < num; i++) {
            // "$" names are synthetic fields such as this$0; with age 3, name "a" and a null field
            // the output is {"age":3,"name":"a"}.
            if (key[i].contains("$") || value[i] == null) continue;

            // 分隔符写在条目前，跳过的字段不会留下多余的逗号
            if (!first)
                sbJson.append(",");
            first = false;

            sbJson.append("\"").append(key[i]).append("\"")
                    .append(":");
            appendObject(sbJson, value[i]);
        }
        sbJson.append("}");

        return sbJson.toString();
    }

    private static void appendObject(StringBuilder sb, Object value) {
        // Numbers are written bare; anything else, booleans included, is written as its toString()
        // in quotes.
        if (value instanceof Number) {
            sb.append(value);
        } else {
            sb.append("\"").append(value).append("\"");
        }
    }

}
