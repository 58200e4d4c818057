package com.selledex.live.bean;

/**
 * A hospital found for the broadcast.
 */
public class HospitalSearchBean {
    public String hospital_id;
    public String hospital_name;
}
