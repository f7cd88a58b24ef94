/*
 * Room type converters turning a string list into Gson JSON and back, with null or blank mapping
 * to empty.
 */
package com.lanvifen.flyparents.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * <pre>
 *     desc   : 对象转化器
 * </pre>
 */
open class JsonListConverter {
    @TypeConverter
    fun parseStringList(str: String?): List<String> {
        if (str == null) return ArrayList()
        return if (str.isNotBlank()) Gson().fromJson(str, StringListTypeToken().type) else ArrayList()
    }

    @TypeConverter
    fun toJsonString(list: List<String>?): String {
        // Null and empty lists are both stored as an empty string, which parseStringList reads
        // back as an empty list.
        if (list?.isEmpty() != false) return ""
        return Gson().toJson(list)
    }

    internal class StringListTypeToken : TypeToken<List<String>>()
}
