package com.torlelia.zhensuo.module.personal.bean;

/** One of the user's reservations; status 1 in review, 2 and on as the server sets. */
public class MyReservationItem {
    public int id;
    public String doctor_name;
    public String date;
    public int status;
}
