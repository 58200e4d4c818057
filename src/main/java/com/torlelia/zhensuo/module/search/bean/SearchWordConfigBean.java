package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * Search words that open a page instead of results (api/search/default/activity).
 */
public class SearchWordConfigBean {
    public List<WordUrl> words;

    public static class WordUrl {
        public String keyword;
        public String url;
    }
}
