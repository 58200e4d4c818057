package com.torlelia.zhensuo.module.mark.bean;

/**
 * How many check-ins are left today, and the hint shown on the camera.
 */
public class MarkLimitBean {
    public int rest_count;
    public String camera_toast;
}
