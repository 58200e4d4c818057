/*
 * Holds a list of appointment records, each with a status, date and time, item name, doctor name
 * and address, and the user's notes.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class BeautyCardBookRecordBean {

    public List<AppointmentList> appointment_list;


    public class AppointmentList {

        public int status;
        public String appointment_date;
        public String appointment_time;
        public String sku_name;
        public String doctor_address;
        public String doctor_name;
        public String user_notes;


    }
}
