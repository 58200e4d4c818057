package com.torlelia.zhensuo.module.welfare.bean;

import java.io.Serializable;

/**
 * Tab of the service detail; hybrid tabs load hybrid_url.
 */
public class WelfareDetailTab implements Serializable {
    public String name;
    public String tab_type;
    public String hybrid_url;
}
