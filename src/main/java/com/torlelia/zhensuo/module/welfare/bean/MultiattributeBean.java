/*
 * Holds one named attribute together with its list of selectable options, as a serializable data
 * bean.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.io.Serializable;
import java.util.List;

public class MultiattributeBean implements Serializable {

    public int id;
    public String name;
    public List<MultiattributeOptionsBean> options;
    private static final long serialVersionUID = -7639695051846138580L;
}
