package com.torlelia.zhensuo.module.kyc.bean;

/** A button of a report page's bottom row: its label and the page it opens. */
public class BottomButtonBean {
    public String name;
    public String gm_url;
}
