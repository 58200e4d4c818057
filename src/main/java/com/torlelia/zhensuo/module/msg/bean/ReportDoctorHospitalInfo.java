package com.torlelia.zhensuo.module.msg.bean;

/**
 * The doctor or hospital being reported.
 */
public class ReportDoctorHospitalInfo {
    public String name;
    public String image;
    public String content;
}
