/*
 * Holds four int values named ask, service, wiki and doctor, and an is_show flag.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class TopicEntrance {
    public int ask;
    public int service;
    public int wiki;
    public int doctor;
    public boolean is_show;
}
