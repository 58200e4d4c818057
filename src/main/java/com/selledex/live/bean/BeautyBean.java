package com.selledex.live.bean;

/**
 * The anchor's beauty setting of a channel.
 */
public class BeautyBean {
    public boolean is_open;
    public float smooth;
    public float white;
    public float rosy;
}
