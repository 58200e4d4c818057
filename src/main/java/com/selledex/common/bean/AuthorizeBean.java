package com.selledex.common.bean;

import java.util.List;

/**
 * The answer to a phone authorization: the appointment times the user may choose from.
 */
public class AuthorizeBean {
    public List<String> appointment_times;
}
