/*
 * Data for booking: whether an appointment already exists, a creation date, and lists of doctors,
 * time slots and form fields, all filled from outside.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class BeautyCardIncreaseBean {

    public boolean exist_appointment;
    public String create_date;
    public List<DoctorList> doctor_list;
    public List<TimeList> time_list;
    public List<FiledList> filed_list;

    /**
     * Each form field pairs a numeric id with a title and a value.
     */
    public class FiledList {

        public String title;
        public String value;
        public int id;

    }

    public class TimeList {

        public String start_time;
        public String end_time;
        public String join;
        public boolean isEnableSelect;

    }

    public class DoctorList {

        public String id;
        public String hospital_id;
        public String name;
        public String distance;
        public String address;
        public String message_url;

    }
}
