/*
 * Wraps one Date; setDate returns this so calls can be chained.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.Date;

public class CalendarInfo {
    public Date date;

    public Date getDate() {
        return date;
    }

    public CalendarInfo setDate(Date date) {
        this.date = date;
        return this;
    }
}
