package com.torlelia.zhensuo.module.expert.bean;

/**
 * A hospital found by name for a diary or topic (api/auto_complete/hospital/).
 */
public class HospitalSearchForAddInfo {
    public String hospital_id;
    public String hospital_name;
}
