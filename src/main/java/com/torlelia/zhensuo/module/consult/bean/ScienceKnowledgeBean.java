/*
 * Data holder for one knowledge section: its image, title, description, wiki link and listed
 * wikis.
 */
package com.torlelia.zhensuo.module.consult.bean;

import java.util.List;

/**
 * 描述 :解读热点百科专区bean
 * <p>
 */

public class ScienceKnowledgeBean {

    public String image;
    public String title;
    public String desc;
    public String wiki_url;
    /**
     * wiki_id : 1
     * wiki_name :
     */

    public List<Wiki> wikis;
}
