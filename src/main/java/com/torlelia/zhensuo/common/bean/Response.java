package com.torlelia.zhensuo.common.bean;

import com.google.gson.annotations.JsonAdapter;
import com.selledex.networking.core.rxjava.GMDeserializer;

/**
 * The backend's answer envelope read by hand (error 0 for success, message, data); data is kept
 * as its JSON text for the caller to parse into its own type.
 */
public class Response {
    public int error;
    public String message;
    @JsonAdapter(GMDeserializer.class)
    public String data;
}
