package com.torlelia.zhensuo.module.order.bean;

/**
 * The hospital of an order.
 */
public class HospitalInfo {
    public String id;
    public String name;
    public String portrait;
    public boolean has_v_certification;
    public String qualification;
    public String address;
    public float rate;
    public int diary_num;
    public boolean accept_call;
    public boolean accept_private_msg;
    public boolean show_location;
    public String doctor_id;
    public String doctor_user_id;
    public double lat;
    public double lng;
    public String call_url;
    public String phone_ext_desc;
}
