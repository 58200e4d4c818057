package com.selledex.ailab.diagnose.bean;

/**
 * A consulting doctor as the doctor lists and the recommendation carousel show it.
 */
public class DoctorBean {
    public String counsellor_id;
    public String doctor_id;
    public String user_id;
    public String name;
    public String portrait;
    public String title;
    public String hospital_name;
    public String good_at;
    public String url;
    public int status;
    public int type;
    public boolean is_follow;
}
