/*
 * Serializable record of device details that StatisticsInfo persists in its device column through
 * StatisticsDeviceConverter; device_type starts as "android" and the other fields start as null.
 */
package com.selledex.statistics.bean;

import java.io.Serializable;

public class StatisticsDevice implements Serializable {
    public String device_type="android";
    public String model;
    public String manufacturer;
    public String sys_version;
    public String net_type;
    public String is_WiFi;
    public String device_id;
    public String ip;
    public String lng;
    public String ua;
    public String lat;
    public String android_device_id;
    public String android_extra_id;
    /**
     * Keeping this value unchanged lets instances serialized earlier still deserialize after
     * compatible field changes.
     */
    private static final long serialVersionUID = 3888773441958226758L;
}
