package com.selledex.common.bean;

/**
 * A country or region's telephone prefix, as the phone number input offers it.
 */
public class PhoneAreaCode {
    public String area_code;
    public String area_name;
}
