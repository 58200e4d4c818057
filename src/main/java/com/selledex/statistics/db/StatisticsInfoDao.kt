package com.selledex.statistics.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selledex.statistics.bean.StatisticsInfo

/**
 * 埋点Dao
 */
@Dao
interface StatisticsInfoDao {

    /**
     * 添加单个或者多个统计
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertStatistics(statistics: List<StatisticsInfo>)

    /**
     * 获取统计
     */
    @Query("SELECT * from StatisticsInfo")
    fun getStatistics(): Array<StatisticsInfo>

    /**
     * 删除统计
     */
    @Query("DELETE from StatisticsInfo")
    fun deleteStatistics()
}
