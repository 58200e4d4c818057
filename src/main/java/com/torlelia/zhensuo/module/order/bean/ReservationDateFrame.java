package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

public class ReservationDateFrame {
    public String date;
    public Address address;
    public List<ReservationTimeFrame> time_frame;
    
    public static class Address {
        public String name;
        public String location;
        public double lat;
        public double lng;
    }
}
