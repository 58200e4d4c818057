package com.torlelia.zhensuo.module.personal.bean;

/** Third-party account data kept while the user binds a phone before login completes. */
public class ThirdLoginInfoBean {
    public int platForm;
    public String userName;
    public String userIcon;
    public String userId;
    /** The login signature made when the account data was read. */
    public String sign;
    public String thirdDetail;

    public ThirdLoginInfoBean() {
    }

    public ThirdLoginInfoBean(int platForm, String userName, String userIcon, String userId, String sign, String thirdDetail) {
        this.platForm = platForm;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userId = userId;
        this.sign = sign;
        this.thirdDetail = thirdDetail;
    }
}
