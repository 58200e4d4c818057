package com.torlelia.zhensuo.module.home.bean;

/**
 * One story of the home header's story strip.
 */
public class HomeStoryBean {
    public String title;
    public String slide_img;
}
