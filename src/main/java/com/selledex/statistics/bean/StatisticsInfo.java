/*
 * Room entity for one stored statistics record, held as one row of the StatisticsInfo table. The
 * listed converters turn the params map, device and app into TEXT columns, and every other field
 * is stored as a plain string.
 */
package com.selledex.statistics.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.selledex.statistics.db.MapConverter;
import com.selledex.statistics.db.StatisticsAppConverter;
import com.selledex.statistics.db.StatisticsDeviceConverter;

import java.io.Serializable;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Entity
@TypeConverters({MapConverter.class, StatisticsDeviceConverter.class, StatisticsAppConverter.class})
public class StatisticsInfo implements Serializable {
    public String version;
    public String type;
    public Map<String, Object> params;
    public String user_id;
    public String app_session_id;
    public String create_at;
    public StatisticsDevice device;
    public StatisticsApp app;
    public String is_release;
    public String nano_time;
    // absolute_time is the primary key, so inserting a record whose absolute_time matches a stored
    // one replaces that row.
    @PrimaryKey
    @NotNull
    public String absolute_time;
    public String create_at_millis;
    private static final long serialVersionUID = 6594135674804756167L;
}
