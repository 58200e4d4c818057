package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class MultiAttributeDetail {
    public String service_name;
    public WelfarePrice price;
    public List<MultiattributeBean> multiattribute;
}
