/*
 * Data holder for a single banner slide: its id, image and target link.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class CommonBanner {
    public String id;
    public String slide_img;
    public String slide_url;
}
