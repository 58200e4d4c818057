package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Background of the welfare home header and the colour scheme of what is drawn over it (font_color 1: white).
 */
public class WelfareNewHomeBackground {
    public String background_img;
    public int font_color;
}
