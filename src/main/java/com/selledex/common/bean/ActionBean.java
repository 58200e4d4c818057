package com.selledex.common.bean;

/**
 * What the server asks the app to do after an action (action_triggle_id): pop the phone window
 * (pop_window 1) with its title, and have the user authorize a phone number (authorize_phone, shown
 * masked as authorize_phone_show) for a call (communication_type 1) or a message.
 */
public class ActionBean {
    public String action_triggle_id;
    public int pop_window;
    public String phone_window_title;
    public String authorize_phone;
    public String authorize_phone_show;
    public int communication_type;
}
