package com.selledex.networking.response;

/**
 * Extra part of a response: an alert named by extra_key with its payload in extra_data, and
 * general_additional_data that the API logger reads.
 */
public class GMExtra {
    public String extra_key;
    public String extra_data;
    public String general_additional_data;
}
