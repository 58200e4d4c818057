package com.selledex.cindy.bean;

/**
 * Eye landmarks of the analysed photo, in photo pixels: each eye as [x, y] points around its
 * outline.
 */
public class LandmarkBean {
    public int image_width;
    public int image_height;
    public float[][] left_eye;
    public float[][] right_eye;
}
