package com.torlelia.zhensuo.module.order.bean;

/**
 * A reservation: type 0 diagnosis, 1 operation.
 */
public class ReservationDetail {
    public String order_id;
    public String doctor_id;
    public String doctor_name;
    public String order;
    public ReservationDateFrame.Address address;
    public String date;
    public int time_frame_id;
    public int type;
    public int status;
}
