/*
 * Plain data holder: an online flag, a status code and a queue count.
 */
package com.torlelia.zhensuo.module.msg.bean;

public class ServantStatusBean {

    public boolean servant_online;
    public int status;
    public int people_in_queue;

}
