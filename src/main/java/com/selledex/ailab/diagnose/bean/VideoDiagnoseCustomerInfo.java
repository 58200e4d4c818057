package com.selledex.ailab.diagnose.bean;

import java.util.List;

/**
 * The caller's details that the in-call page shows, handed over as JSON.
 */
public class VideoDiagnoseCustomerInfo {
    public String name;
    public String portrait;
    public int user_age;
    public int user_gender;
    public boolean user_has_aesthetic_medicine;
    public List<ExpertReceiveCallBean.UserTargetProjectBean> user_target_project;
}
