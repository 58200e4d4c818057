package com.torlelia.zhensuo.module.welfare.bean;

import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import java.util.List;

/**
 * Doctor tab page of the welfare home.
 */
public class WelfareHomeDoctorBean {
    public List<ExpertItem> doctors;
}
