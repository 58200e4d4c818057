package com.torlelia.zhensuo.module.personal.bean;

/** Privacy settings info (/api/account/privacy_info). */
public class PrivacyInfo {
    public boolean open;
    public String cancellation_url;
}
