package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

/**
 * A refund: where the money goes and the steps so far.
 */
public class RefundDetail {
    public String payment_channel_name;
    public RefundValueInfo refund_value_info;
    public List<RefundFlowItem> refund_flow;
}
