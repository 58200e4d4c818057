package com.selledex.common.bean;

import java.util.List;

/**
 * The hospitals a contact dialog lets the user choose from.
 */
public class HospitalInfo {
    public List<Hospital> hospitals;
}
