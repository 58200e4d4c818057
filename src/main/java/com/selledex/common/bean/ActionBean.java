package com.selledex.common.bean;

/**
 * What the server asks the app to do after an action (action_triggle_id): pop the phone window
 * (pop_window 1) with its title, and have the user authorize a phone number (authorize_phone, shown
 * masked as authorize_phone_show) for a call (communication_type 1) or a message. pop_window_data
 * holds the texts of the consult popup.
 */
public class ActionBean {
    public String action_triggle_id;
    public int pop_window;
    public String phone_window_title;
    public String authorize_phone;
    public String authorize_phone_show;
    public int communication_type;
    public PopWindowData pop_window_data;

    /** The consult popup: its question, the consultant, a description, and the do-not-disturb tip. */
    public static class PopWindowData {
        public String title;
        public String consult;
        public String desc;
        public String no_disturb_tip;
        /** 2: only the message button is offered. */
        public int issue_type;
        public int no_disturb_day;
    }
}
