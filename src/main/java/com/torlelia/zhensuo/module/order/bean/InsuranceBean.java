package com.torlelia.zhensuo.module.order.bean;

public class InsuranceBean {
    public String insurance_id;
    public String title;
    public String placeholder;
    public String prompt;
    public String insurance_url;
    public int premium;
    public boolean has_bought;
}
