/*
 * Wraps a single success flag from a response.
 */
package com.torlelia.zhensuo.module.order.bean;

public class StatusBean {

    public boolean success;
}
