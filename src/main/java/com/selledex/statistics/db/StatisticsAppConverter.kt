/*
 * Room converters that store a StatisticsApp as a JSON string column and rebuild it with Gson.
 */
package com.selledex.statistics.db

import androidx.room.TypeConverter
import com.selledex.statistics.bean.StatisticsApp
import com.google.gson.Gson

/**
 * 类型转换器
 */
class StatisticsAppConverter {

    /**
     * A null column yields a null app.
     */
    @TypeConverter
    fun getStatisticsAppFromString(value: String?): StatisticsApp? = Gson().fromJson(value, StatisticsApp::class.java)

    @TypeConverter
    fun storeStatisticsAppToString(statisticsApp: StatisticsApp?): String? = Gson().toJson(statisticsApp)
}
