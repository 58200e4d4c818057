/*
 * Mutable holder for one service entry shown under a topic: its price, link, hospital name, header
 * image, service name and id, and a tag id and name. Each field has a plain getter and setter with
 * no checks or conversion. The class implements IData, so it can be passed wherever that type is
 * expected.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.common.bean.IData;

public class TopicServiceBean implements IData {

    /**
     * Price is kept as text, so no numeric parsing or formatting happens here, and callers get
     * back exactly the string that was set.
     */
    private String selledex_price;
    private String gm_url;
    private String hospital_name;
    private String image_header;
    private String service_name;
    /**
     * Numeric ids that were never set read as 0, not null, so a real id of 0 cannot be told apart
     * from a missing one.
     */
    private long service_id;
    private int tag_id;
    private String tag_name;

    public String getSelledex_price() {
        return selledex_price;
    }

    public String getGm_url() {
        return gm_url;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getImage_header() {
        return image_header;
    }

    public long getService_id() {
        return service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setSelledex_price(String selledex_price) {
        this.selledex_price = selledex_price;
    }

    public void setGm_url(String gm_url) {
        this.gm_url = gm_url;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public void setImage_header(String image_header) {
        this.image_header = image_header;
    }

    public void setService_id(long service_id) {
        this.service_id = service_id;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
