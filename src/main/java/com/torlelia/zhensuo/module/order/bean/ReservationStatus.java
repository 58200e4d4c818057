/*
 * Holds reservation status codes 0 to 4 as int constants; the private constructor keeps the class
 * from being instantiated.
 */
package com.torlelia.zhensuo.module.order.bean;

import androidx.annotation.Keep;

@Keep
public final class ReservationStatus {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_REVIEW = 1;
    public static final int STATUS_CONFIRMED = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_EXPIRED = 4;

    private ReservationStatus() {
    }
}
