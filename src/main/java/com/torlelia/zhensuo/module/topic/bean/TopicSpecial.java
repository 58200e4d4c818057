/*
 * Describes a special: its name, description and icon, hospital and doctor, two price strings, an
 * end timestamp, style and type strings, and a list of TopicSpecialDataItem entries.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class TopicSpecial {
    public String special_desc;
    public String end_timestamp;
    public String hospital_name;
    public String price_1;
    public String price_2;
    public String special_icon;
    public int special_id;
    public int special_num;
    public String doctor_name;
    public String special_name;
    public String style_type;
    public String type;
    public List<TopicSpecialDataItem> data;
}
