/*
 * Cancel result flag, with a message that starts as an empty string.
 */
package com.torlelia.zhensuo.module.order.bean;

public class DeleteBeautyCardPaymentBean {
    public boolean is_cancel;
    public String message = "";
}
