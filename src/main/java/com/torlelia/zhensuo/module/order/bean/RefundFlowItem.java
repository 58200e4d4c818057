package com.torlelia.zhensuo.module.order.bean;

public class RefundFlowItem {
    public String title;
    public String content;
    public String operate_at;
}
