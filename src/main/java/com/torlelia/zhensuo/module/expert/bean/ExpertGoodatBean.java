/*
 * Named item with a price string and a selection flag; ischecked starts false and is a plain
 * mutable field that callers toggle.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.io.Serializable;

public class ExpertGoodatBean implements Serializable {

    private static final long serialVersionUID = 7831941854820170010L;

    public String name;

    public boolean ischecked = false;

    public String price;

    @Override
    public String toString() {
        return "GoodatNameBean [name=" + name + ", ischecked=" + ischecked
                + ", price=" + price + "]";
    }
}
