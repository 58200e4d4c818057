package com.torlelia.zhensuo.module.personal.bean;

/** An image of a diary's cloud album; id -1 marks the "add" placeholder. */
public class ImageGalleryItem {
    public int id;
    public String url;
    public String image_name;
    public boolean is_cover;
    public boolean selected;
}
