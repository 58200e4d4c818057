package com.torlelia.zhensuo.module.personal.bean;

import java.util.List;

/** Check-in state of the month: the days, whether today is done, and the points total. */
public class SignInData {
    public boolean is_checked_today;
    public String check_in_days;
    public String url;
    public int user_total_value;
    public List<SignInDayItem> days;
}
