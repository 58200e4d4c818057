package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

/**
 * The items a hospital bill (maidan) can be for; the user ticks the ones the bill covers.
 */
public class MaiDanTagsBean {
    public List<Tag> tags;

    public static class Tag {
        public String id;
        public String name;
    }
}
