package com.torlelia.zhensuo.module.personal.bean;

/** A day of the check-in calendar; empty items pad the first and last week. */
public class SignInDayItem {
    public int day;
    public int day_of_week;
    public boolean is_checked;
    public boolean is_today;
}
