package com.selledex.common.bean;

/**
 * A hospital (organization) the user can contact about a service, with its doctor.
 */
public class Hospital {
    public String hospital_id;
    public String doctor_id;
    public String name;
    public String portrait;
    public String address;
    public float star;
}
