package com.torlelia.zhensuo.module.consult.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ConsultHomeBean {

    public ConsultHomeThemeBean customization;

    /**
     * image :
     * title :
     * desc :
     * url :
     */

    public List<ConsultHomeThemeBean> theme;

    /**
     * image :
     * title :
     * desc :
     * wiki_url :
     * wikis : [{"wiki_id":"1","wiki_name":""},{"wiki_id":"1","wiki_name":""}]
     */

    public List<ScienceKnowledgeBean> science_knowledge;

}
