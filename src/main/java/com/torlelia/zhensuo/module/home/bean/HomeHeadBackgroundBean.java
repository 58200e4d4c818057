package com.torlelia.zhensuo.module.home.bean;

/**
 * Background of the home header. font_color 1 means dark text on a light image.
 */
public class HomeHeadBackgroundBean {
    public String background_img;
    public int font_color;
}
