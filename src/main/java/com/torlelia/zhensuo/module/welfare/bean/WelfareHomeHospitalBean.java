package com.torlelia.zhensuo.module.welfare.bean;

import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import java.util.List;

/**
 * Hospital tab page of the welfare home.
 */
public class WelfareHomeHospitalBean {
    public List<ExpertItem> hospitals;
}
