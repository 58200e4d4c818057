package com.selledex.common.utils.pay.bean;

import com.selledex.common.bean.PrepayInfo;

/** The answer to a WeChat payment of a face-scan order: the prepay fields the WeChat app takes. */
public class FaceWXPayBean {
    public PrepayInfo payment_params;
}
