package com.torlelia.zhensuo.module.order.bean;

public class OrderDiary {
    public String id;
    public String title;
}
