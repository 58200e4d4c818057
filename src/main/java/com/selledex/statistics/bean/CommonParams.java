/*
 * Holds shared context values as public mutable fields with no behaviour; app_version_name,
 * channel and current_city_id start as "unknown", is_WiFi as 0, and every other field as null.
 */
package com.selledex.statistics.bean;

import java.util.Map;

public class CommonParams {
    public  String device_id;
    public  String android_device_id;
    public  String android_extra_id;
    public  String user_id;
    public  String ua;
    //  app info
    public  String app_name;
    public  String app_version_name = "unknown";
    public  String channel = "unknown";
    public  String current_city_id = "unknown";
    public  String is_release;
     public  String app_session_id;
    public String lat;
    public String lng;
    public  int is_WiFi;
    //用户标识
    public Map<String, String> user_type;
    public  String ip;
}
