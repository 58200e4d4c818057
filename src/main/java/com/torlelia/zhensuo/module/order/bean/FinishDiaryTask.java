package com.torlelia.zhensuo.module.order.bean;

public class FinishDiaryTask {
    public String title;
    public String desc;
    public boolean published;
}
