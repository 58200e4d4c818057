/*
 * Collects the wiki and zone lists, doctor and hospital names, a rating, the operation time and
 * service fields that TopicDetailBean holds as share_source. The price and ids are strings, rating
 * is an int and is_vendible is a flag.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.zone.bean.Wiki;
import com.torlelia.zhensuo.module.zone.bean.ZoneType;

import java.util.List;

public class TopicDetailShareSource {
    public List<Wiki> wiki;
    public List<ZoneType> zones;
    public String doctor_id;
    public String doctor_name;
    public int rating;
    public String hospital_name;
    public String operation_time;
    public String service_id;
    public boolean is_vendible;
    public String service_price;
    public String service_name;
}
