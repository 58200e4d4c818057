/*
 * Room converters that serialize a StatisticsDevice to JSON text with Gson and parse it back.
 */
package com.selledex.statistics.db

import androidx.room.TypeConverter
import com.selledex.statistics.bean.StatisticsDevice
import com.google.gson.Gson

/**
 * 类型deviceconverter
 */
class StatisticsDeviceConverter {


    /**
     * Null column text gives a null device.
     */
    @TypeConverter
    fun getStatisticsDeviceFromString(value: String?): StatisticsDevice? = Gson().fromJson(value, StatisticsDevice::class.java)

    @TypeConverter
    fun storeStatisticsDeviceToString(statisticsDevice: StatisticsDevice?): String? = Gson().toJson(statisticsDevice)

}
