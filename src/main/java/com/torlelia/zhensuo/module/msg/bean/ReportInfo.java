package com.torlelia.zhensuo.module.msg.bean;

/**
 * What a report is about (api/report/info): a service, a doctor or a hospital.
 */
public class ReportInfo {
    public ReportServiceInfo service;
    public ReportDoctorHospitalInfo doctor;
    public ReportDoctorHospitalInfo hospital;
}
