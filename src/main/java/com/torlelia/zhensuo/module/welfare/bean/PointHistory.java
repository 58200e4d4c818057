/*
 * One points history entry: an image URL plus reason, result and operation strings.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class PointHistory {
    public String img_url;
    public String reason;
    public String result;
    public String operation;
}
