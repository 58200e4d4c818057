package com.selledex.networking.response;

import java.util.Map;

/**
 * The envelope of every backend answer: {"error": 0, "message": "", "data": ...}. An error of 0
 * means success; error_code carries the business code of a refusal, extra an optional alert and
 * user_type the parameters the app keeps for later requests.
 */
public class GMResponse<T> {
    public int error;
    public int error_code;
    public String message;
    public T data;
    public GMExtra extra;
    public Map<String, String> user_type;
}
