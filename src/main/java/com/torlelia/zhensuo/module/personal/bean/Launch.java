/*
 * Plain holder for an id, an image, a url and video fields; it has no logic.
 */
package com.torlelia.zhensuo.module.personal.bean;

public class Launch {
    public int id;
    public String image;
    public String url;
    public int video_duration;
    public int video_seconds;
    public String video_url;

}
