package com.selledex.common.bean;

/**
 * A virtual phone number the backend assigns for calling a hospital without showing either side's
 * real number.
 */
public class VPhoneNumber {
    public String phone;
}
