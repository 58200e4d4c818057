package com.selledex.statistics.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The app part of an event; StatisticsAppConverter stores it as JSON text.
 */
public class StatisticsApp implements Serializable {
    public String name;
    public String version;
    public String channel;
    public String current_city_id;
    public Map<String, String> user_type;
    public int serial_id;
    public String grey_type;
    private static final long serialVersionUID = 1L;
}
