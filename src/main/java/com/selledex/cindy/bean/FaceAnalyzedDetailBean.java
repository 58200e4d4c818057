package com.selledex.cindy.bean;

/**
 * One finding of the face analysis: its landmark in photo pixels, category label and the detail
 * shown when its tag is tapped.
 */
public class FaceAnalyzedDetailBean {
    public int x;
    public int y;
    public String category;
    public String title;
    public String content;
    public String image_url;
    public String tag_id;
}
