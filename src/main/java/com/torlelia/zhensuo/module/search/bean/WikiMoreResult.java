package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * A title paired with the wiki entries listed under it (the older search's "more wiki entries").
 */
public class WikiMoreResult {
    public String title;
    public List<WikiResult> wikis;
}
