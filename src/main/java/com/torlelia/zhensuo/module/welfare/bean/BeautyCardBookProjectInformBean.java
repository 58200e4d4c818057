/*
 * Holds a reply's error code and message, with no other payload.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class BeautyCardBookProjectInformBean {

    public int error;
    public String message;

}
