package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Whether the doctor or hospital takes phone calls.
 */
public class AcceptCallDataBean {
    public boolean accept_call;
}
