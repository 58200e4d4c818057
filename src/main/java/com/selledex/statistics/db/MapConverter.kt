package com.selledex.statistics.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 类型转换
 * Map<String,Any> 转换 String
 */
class MapConverter {
    private val gson = Gson()

    @TypeConverter
    fun stringToMap(data: String?): Map<String, Any> {
        // A null column reads back as an empty map, never as null.
        if (data == null) {
            return HashMap()
        }
        // Gson reads numbers into Any as Double, so a stored 3 reads back as 3.0.
        val listType = object : TypeToken<Map<String, Any>>() {}.type
        return gson.fromJson(data, listType)
    }

    @TypeConverter
    fun mapToString(objects: Map<String, Any>?): String? {
        // An event without params (onEvent(type)) is stored as a null column.
        if (objects == null) {
            return null
        }
        // Gson 将对象转换为符合Json格式的字符串
        return gson.toJson(objects)
    }
}
