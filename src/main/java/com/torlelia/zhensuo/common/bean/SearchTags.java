package com.torlelia.zhensuo.common.bean;

import java.util.List;

/**
 * The preset words that a search box rotates through as its hint.
 */
public class SearchTags {
    public List<Tag> tags;

    public static class Tag {
        public String name;
    }
}
