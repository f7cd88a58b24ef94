/*
 * Room type converters between Date and epoch milliseconds stored as Long, passing null through in
 * both directions.
 */
package com.lanvifen.ekwplugins.db.converter;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConvert {

    // TypeConverter实现Date数值转换
    @TypeConverter
    public static Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }
    @TypeConverter
    public static Long toTimestamp(Date value) {
        return value == null ? null : value.getTime();
    }

}
