package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

/**
 * Reservation slots of an order's doctor.
 */
public class ReservationInfo {
    public String doctor_id;
    public String doctor_name;
    public String order;
    public List<ReservationDateFrame> date_frame;
}
