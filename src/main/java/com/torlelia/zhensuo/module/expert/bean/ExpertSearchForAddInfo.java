package com.torlelia.zhensuo.module.expert.bean;

/**
 * A doctor found by name for a diary or topic (api/auto_complete/doctor/), with the hospital.
 */
public class ExpertSearchForAddInfo {
    public String doctor_id;
    public String doctor_name;
    public String hospital_id;
    public String hospital_name;
}
