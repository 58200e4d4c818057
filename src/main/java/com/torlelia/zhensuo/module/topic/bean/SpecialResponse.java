/*
 * Holds a special's title and a data string, along with an error code and message.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class SpecialResponse {
    public String special_title;
    public String data;
    public int error;
    public String message;
}
