package com.torlelia.zhensuo.module.order.bean;

public class ReservationTimeFrame {
    public int id;
    public String full_time;
}
