/*
 * Serializable category entry with a string id and name; its toString labels the output
 * ExpertFilterBean.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.io.Serializable;

public class ExpertCategoryBean implements Serializable {

    private static final long serialVersionUID = 7456621131951384045L;

    public String id;

    public String name;

    @Override
    public String toString() {
        return "ExpertFilterBean [id=" + id + ", name=" + name + "]";
    }
}
