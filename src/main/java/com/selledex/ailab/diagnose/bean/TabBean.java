package com.selledex.ailab.diagnose.bean;

/**
 * One tab of the doctor list: its id asks the server for that tab's doctors.
 */
public class TabBean {
    public String id;
    public String name;
}
