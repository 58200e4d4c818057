package com.torlelia.zhensuo.module.order.bean;

public class CommentOrderTask {
    public String title;
    public String desc;
    public boolean commented;
}
