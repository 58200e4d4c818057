package com.torlelia.zhensuo.module.msg.bean;

import java.util.List;

/**
 * Hospitals to ask about a plan (/api/plan/consult_hospitals).
 */
public class HospitalInfo {
    public List<Hospital> hospitals;
}
