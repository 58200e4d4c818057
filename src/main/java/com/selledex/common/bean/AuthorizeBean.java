package com.selledex.common.bean;

import java.util.List;

/**
 * The answer to a phone authorization: the action it belongs to and the appointment times the
 * user may choose from.
 */
public class AuthorizeBean {
    public String action_triggle_id;
    public List<String> appointment_times;
}
