package com.torlelia.zhensuo.module.welfare.bean;

/**
 * One tab of the welfare home: type picks the list (hospital, doctor, service), head is its tab name for tracking.
 */
public class WelfareHomeTabItem {
    public String type;
    public String title;
    public String head;
}
