package com.torlelia.zhensuo.module.home.bean;

/**
 * 签到结果信息
 */
public class SignResultBean {

    /**
     * sign_msg : 签到成功
     * status : 0
     */
    public String sign_msg;
    /**
     * In the sample, status 0 goes with the success message.
     */
    public int status;
}
