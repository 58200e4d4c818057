package com.torlelia.zhensuo.module.personal.bean;

/** A phone area code choice (api/phone_area_code), e.g. "86" for China. */
public class PhoneAreaCode {
    public String area_code;
    public String area_name;
}
