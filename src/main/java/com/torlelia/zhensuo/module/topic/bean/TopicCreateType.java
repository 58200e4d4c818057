/*
 * Describes a type a user can create: id, name, hint, icon and a purchased-order flag.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class TopicCreateType {
    public int type_id;
    public String name;
    public boolean has_purchased_order;
    public String hint;
    public String icon;
}
