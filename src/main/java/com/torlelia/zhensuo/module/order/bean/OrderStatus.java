/*
 * Holds order status codes 0 to 6 and maps a status code to a column index; the private
 * constructor prevents instances.
 */
package com.torlelia.zhensuo.module.order.bean;

/**
 * 订单相关状态
 */
public final class OrderStatus {
    public static final int NOT_PAID = 0;
    public static final int PAID = 1;
    public static final int USED = 2;
    public static final int REFUNDED = 3;
    public static final int SETTLED = 4;
    public static final int CANCEL = 5;
    public static final int WAIT_REFUNDED = 6;

    private OrderStatus() {
    }

    /**
     * 根据接口返回的订单状态值 获取应处于的栏目
     */
    public static int getIntentCode(int statusCode) {
        // REFUNDED and WAIT_REFUNDED share column 3. SETTLED (4), CANCEL (5) and any unknown code
        // give -1: 6 gives 3, but 5 gives -1.
        switch (statusCode) {
            case NOT_PAID:
                return 0;
            case PAID:
                return 1;
            case USED:
                return 2;
            case REFUNDED:
            case WAIT_REFUNDED:
                return 3;
            default:
                return -1;
        }
    }
}
