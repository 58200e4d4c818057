package com.torlelia.zhensuo.module.expert.bean;

/**
 * The city that the server located the user in; type 2 is a city abroad.
 */
public class AutoLocatedBean {
    public String id;
    public String name;
    public int type;
}
