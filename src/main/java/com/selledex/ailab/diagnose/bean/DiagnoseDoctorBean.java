package com.selledex.ailab.diagnose.bean;

/**
 * A doctor's details for the detail dialog.
 */
public class DiagnoseDoctorBean extends DoctorBean {
    public String introduction;
    public String hospital_id;
    public String hospital_url;
}
