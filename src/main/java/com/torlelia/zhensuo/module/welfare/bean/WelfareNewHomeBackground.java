package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Background of the welfare home header and the font colour drawn over it.
 */
public class WelfareNewHomeBackground {
    public String background_img;
    public String font_color;
}
