package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * A title paired with the editors' articles (PGC) listed under it (the older search's "more articles").
 */
public class PGCMoreResult {
    public String title;
    public List<PGCResult> pgc;
}
