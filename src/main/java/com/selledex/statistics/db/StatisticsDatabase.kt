/*
 * Room database that keeps StatisticsInfo rows in a file named statistics and is shared as one
 * lazily built instance.
 */
package com.selledex.statistics.db

import android.content.Context
import androidx.room.Database
import com.selledex.statistics.bean.StatisticsInfo
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * 埋点数据库
 */
@Database(entities = [StatisticsInfo::class], version = 1)
abstract class StatisticsDatabase : RoomDatabase() {

    /**
     *埋点Dao
     */
    abstract fun statisticsDao(): StatisticsInfoDao

    companion object {
        /**
         * Volatile so that a built instance is visible to other threads without taking the lock.
         */
        @Volatile
        private var instance: StatisticsDatabase? = null

        /**
         * 获取实例instance
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            // Checked again inside the lock, so two threads that both pass the first check still
            // build only one database.
            instance ?: buildDatabase(context).also { instance = it }
        }

        /**
         * 创建数据库StatisticsDatabase
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                StatisticsDatabase::class.java,
                "statistics"
            ).allowMainThreadQueries().build()
    }
}
