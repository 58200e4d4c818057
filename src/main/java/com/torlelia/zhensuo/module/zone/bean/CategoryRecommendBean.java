package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A category offered at sign-up to pick interests from; selected is the user's choice.
 */
public class CategoryRecommendBean implements Serializable {
    public int id;
    public String name;
    public String img_url;
    public boolean selected;
}
