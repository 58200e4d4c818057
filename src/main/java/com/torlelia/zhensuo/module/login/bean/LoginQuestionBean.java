/*
 * Holds a display-section string and a nested Kyc object read from data. isUgc reads is_ugc
 * through Kyc and returns an empty string when kyc is null.
 */
package com.torlelia.zhensuo.module.login.bean;

import com.torlelia.zhensuo.common.bean.IData;

/**
 * 用户登录评估问题数据
 */
public class LoginQuestionBean implements IData {
    public String kyc_display_section;
    public Kyc kyc;

    public String isUgc() {
        if (kyc != null) {
            return kyc.is_ugc;
        } else {
            return "";
        }
    }

    public String getKyc_display_section() {
        return kyc_display_section;
    }

    public static class Kyc implements IData {
        public String is_ugc;
    }
}
