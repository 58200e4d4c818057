package com.torlelia.zhensuo.module.order.bean;

public class CancelHospitalPayment {
    public boolean is_success;
}
