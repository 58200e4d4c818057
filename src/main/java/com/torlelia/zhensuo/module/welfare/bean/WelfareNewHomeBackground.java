package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Background of the welfare home header and the colour scheme (font_color) of the title drawn over it.
 */
public class WelfareNewHomeBackground {
    public String background_img;
    public int font_color;
}
