package com.torlelia.zhensuo.module.msg.bean;

/**
 * A hospital that can be asked about a plan; selected is kept on the screen only.
 */
public class Hospital {
    public String hospital_id;
    public String doctor_id;
    public String name;
    public String portrait;
    public String address;
    public String star;
    public String min_price;
    public String max_price;
    public transient boolean selected;
}
