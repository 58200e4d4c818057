package com.torlelia.zhensuo.module.personal.bean;

/** Third-party account data kept while the user binds a phone before login completes. */
public class ThirdLoginInfoBean {
    public int platForm;
    public String userName;
    public String userIcon;
    public String userId;
    public String thirdDetail;
}
