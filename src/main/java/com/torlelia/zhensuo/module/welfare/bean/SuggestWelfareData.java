package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * Services suggested for a diary's item.
 */
public class SuggestWelfareData {
    public String item_name;
    public List<WelfareItem> services;
}
